/*
 * Listens on a MessageDispatcher and takes only messages named "im_chat", sending each to the
 * shared ChatEventBus according to its method. A received chat message becomes chat data with
 * resolved sender, recipient and conversation ID; a read notice clears one conversation; a profit
 * notice passes a map of per-message values; a play notice becomes a message acknowledgement.
 * setConnection registers the listener, and until it runs isConnected reports false.
 */
package app.buildinfo2

import app.chat.db.RtmChatData
import app.chat.message.ChatMessageRecord
import app.chat3.ChatEventBus
import io.reactivex.Single
import logging.Logger
import message.ImProtocol.PrivateMessage
import messaging.MessageDispatcher
import org.json.JSONObject

/**
 * Handles "im_chat" messages from the connection and forwards
 * the chat events to the chat event bus.
 */
class ChatMessageHandler : MessageDispatcher.ImMessageListener {

    companion object {
        const val RECV_CHAT_MSG = "recv_chat_msg"
        const val READ_CHAT_MSG = "read_chat_msg"
        const val PROFIT_CHAT_MSG = "profit_chat_msg"
        const val PLAY_CHAT_MSG = "play_chat_msg"
    }

    private val chatRepository: ChatEventBus = ChatEventBus.getInstance()

    private var connection: MessageDispatcher? = null

    /**
     * Returning true marks the message as handled here; any other name is left alone and returns
     * false.
     */
    override fun onMessage(message: PrivateMessage): Boolean {
        if ("im_chat" == message.name) {
            handleMessage(message)
            return true
        } else {
            return false
        }
    }

    fun isConnected(): Single<Boolean> {
        return connection?.checkConnection() ?: Single.just(false)
    }

    /**
     * When the dispatcher changes, this listener is removed from the old one before being added to
     * the new one; passing the same dispatcher again still calls addListener on it.
     */
    fun setConnection(connection: MessageDispatcher) {
        this.connection?.let {
            if (it != connection) {
                this.connection?.removeListener(this)
            }
        }
        this.connection = connection
        this.connection?.addListener(this)
    }

    private fun handleMessage(message: PrivateMessage) {
        Logger.d(RtmTags.TAG, "ChatConnector - onReceivedMessage: $message")
        if (message.msg?.method == RECV_CHAT_MSG) {
            val body = message.msg?.body
            val chatMessageRecord = ChatMessageRecord.fromJson(body)
            if (chatMessageRecord != null) {
                // A record that MessageBuilder cannot turn into chat data is dropped without
                // notifying the bus.
                val chatData = MessageBuilder.buildMessage(chatMessageRecord, body) ?: return

                val fromUserId = chatMessageRecord.fromUserId
                // The sender prefers the record's fromUserId; null or 0 falls back to the
                // envelope's fromUid, then to "0". For example, fromUserId 0 with fromUid 42 gives
                // "42".
                if (fromUserId != null && fromUserId != 0L) {
                    chatData.userFrom = fromUserId.toString()
                } else {
                    chatData.userFrom = message.fromUid?.toString() ?: "0"
                }

                val toUserId = chatMessageRecord.toUserId
                if (toUserId != null && toUserId != 0L) {
                    chatData.userTo = toUserId.toString()
                } else {
                    chatData.userTo = message.toUid?.toString() ?: "0"
                }

                // The conversation ID is built from the resolved recipient and sender, so both
                // fallbacks above must run first.
                chatData.chatId = RtmChatData.buildConversationId(chatData.userTo, chatData.userFromValue)

                chatRepository.onDataReceived(listOf(chatData), true)
            }
        } else if (message.msg?.method == READ_CHAT_MSG) {
            try {
                val data = message.msg?.body
                // A null body becomes an empty string, which JSONObject rejects; the catch below
                // swallows that, as it does any other parse error.
                val json = JSONObject(data ?: "")
                val otherUserId = json.optLong("other_user_id", 0L)
                // A missing or zero other_user_id clears nothing.
                if (otherUserId != 0L) {
                    chatRepository.clearConversation(otherUserId.toString())
                }
            } catch (e: Exception) {
            }
        } else if (message.msg?.method == PROFIT_CHAT_MSG) {
            try {
                val data = message.msg?.body
                val json = JSONObject(data ?: "")
                val conversationId = json.optString("conversation_id")
                val msgList = json.optJSONObject("msg_list")

                // Each key under msg_list maps to its value read with optDouble, so a non-numeric
                // value becomes NaN. If msg_list is missing, an empty map is still sent.
                val msgMap = HashMap<String, Double>()
                if (msgList != null) {
                    val keys = msgList.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        msgMap[key] = msgList.optDouble(key)
                    }
                }

                // optString yields an empty string when conversation_id is absent, and that value
                // is still normalized and sent.
                val chatId = RtmChatData.normalizeConversationId(conversationId)
                chatRepository.onMessageListChanged(chatId, msgMap)
            } catch (e: Exception) {
            }
        } else if (message.msg?.method == PLAY_CHAT_MSG) {
            val data = message.msg?.body
            // As in the other branches, a malformed body is swallowed and nothing is acknowledged.
            val json = try { JSONObject(data ?: "") } catch (e: Exception) { return }
            // Missing fields arrive as empty strings, so the acknowledgement is sent even when the
            // body holds none of them.
            val msgId = json.optString("msg_id") ?: ""
            val otherUserId = json.optString("other_user_id") ?: ""
            val clientMsgId = json.optString("client_msg_id") ?: ""
            chatRepository.onMessageAck(msgId, otherUserId, clientMsgId)
        }
    }

}
