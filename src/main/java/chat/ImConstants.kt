/*
 * Holds the chat activity's name as a compile-time constant.
 */
package chat

/**
 *
 * IM模块常量
 *
 */
object ImConstants {
    const val chatActivityName: String = "ImChatActivity"
}
