/*
 * Holds chat-session constants: a tag string and a numeric limit.
 */
package chat

/**
 * 聊天模块常量定义
 */
object ChatConstants {
    const val SESSION_TAG = "ImChatSession"

    const val SESSION_LIMIT = 100
}
