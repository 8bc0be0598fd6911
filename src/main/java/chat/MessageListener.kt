package chat

import app.chat.message.ChatMessageBase

/**
 * Callers get either a message or an error text; both arguments may be null.
 */
interface MessageListener {
    /**
     * 接收消息
     *
     * @param message 消息
     */
    fun onMessage(message: ChatMessageBase?)

    /**
     * 错误
     *
     * @param message 错误信息
     */
    fun onError(message: String?)
}
