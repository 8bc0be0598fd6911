/*
 * Routes pushed IM messages to business channels. handlePushMessage claims pushes named
 * message_center, and dispatchUserMessage parses the body of recv_user_message acks into a
 * BizNotice. The notice then goes to whichever channel is registered under its biz. Channels add
 * themselves through registerChannel when they are constructed.
 */
package app.messages

import connection.BaseLongConnection
import app.json.JsonUtils
import app.notice.BizNotice
import logging.Logger
import message.ImProtocol

object MessageCenter : BaseLongConnection.ImMessageListener {
    const val RECV_USER_MESSAGE: String = "recv_user_message"
    const val MESSAGE_CENTER_TYPE: String = "message_center"

    /**
     * Keyed by business name, so registering the same name again replaces the earlier channel.
     */
    val channels: MutableMap<String, MessageChannel> = LinkedHashMap()

    fun registerChannel(bizName: String, messageListener: MessageChannel) {
        channels[bizName] = messageListener
    }

    override fun handlePushMessage(message: ImProtocol.PrivateMessage): Boolean {
        // 消息中心下的消息
        if (MESSAGE_CENTER_TYPE == message.name) {
            dispatchUserMessage(message)
            // Returning true reports the push as handled by this listener; any other name returns
            // false untouched.
            return true
        } else {
            return false
        }
    }

    fun dispatchUserMessage(message: ImProtocol.PrivateMessage) {
        Logger.debug(MessageCenterTag.TAG, "onReceivedMessage $message")
        val msg: ImProtocol.AckMessage? = message.msg
        if (msg != null && RECV_USER_MESSAGE == msg.method) {
            val body: String? = msg.body

            if (!body.isNullOrEmpty()) {
                // A null parse result skips dispatch.
                val payload: BizNotice? =
                    JsonUtils.fromJson2<BizNotice?>(body, BizNotice::class.java)
                if (payload != null) {
                    if (!payload.biz.isNullOrEmpty()) {
                        // A notice whose biz has no registered channel is dropped without logging.
                        channels[payload.biz!!]?.onMessageReceived(payload)
                    }
                }
            }
        }
    }
}
