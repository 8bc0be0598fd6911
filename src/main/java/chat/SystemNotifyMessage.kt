/*
 * Chat message of type "system_notify" whose summary is a fixed English string, without reading
 * the payload.
 */
package chat

import app.chat.message.ChatMessage
import app.chat.message.ChatMessageBaseImpl

/**
 * 系統通知消息
 */
class SystemNotifyMessage(
    msg: ChatMessageBaseImpl?
) : ChatMessage(msg) {

    private val type = "system_notify"

    override fun getType() = type

    override fun getSummary(): String {
        return "system notify"
    }
}
