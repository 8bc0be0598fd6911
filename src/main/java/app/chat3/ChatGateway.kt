/*
 * Routes chat actions to ChatApi.ChatRequests and lets callers send raw GET and POST calls through
 * one shared RequestExecutor held in this singleton. The executor must be installed with
 * setRequestSender before sendGet or sendPost are called. Until then, or after it is set back to
 * null, those calls return an Observable that fails with NullPointerException rather than
 * throwing. sendMessage picks the gift or plain request by message type and maps the reply to its
 * success flag.
 */
package app.chat3

import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBaseImpl
import io.reactivex.Observable
import network.api.RequestExecutor
import org.json.JSONObject

object ChatGateway {
    private var requestSender: RequestExecutor<JSONObject, JSONObject>? = null

    fun withdrawMessage(targetUid: String, msgId: String) {
        ChatApi.ChatRequests.withdrawMessage(targetUid, msgId)
    }

    fun clearConversation(targetUid: String) {
        ChatApi.ChatRequests.markRead(targetUid)
    }

    fun setRequestSender(sender: RequestExecutor<JSONObject, JSONObject>?) {
        this.requestSender = sender
    }

    fun getRequestSender(): RequestExecutor<JSONObject, JSONObject>? {
        return requestSender
    }

    fun sendGet(api: String): Observable<JSONObject> {
        // Copying the field to a local keeps the null check and the call on the same executor,
        // even if setRequestSender runs in between.
        val sender = requestSender
        if (sender == null) {
            return Observable.error(NullPointerException("requestSender is null"))
        }
        return sender.execute("GET", api, null, null)
    }

    fun sendPost(api: String, body: JSONObject): Observable<JSONObject> {
        val sender = requestSender
        if (sender == null) {
            return Observable.error(NullPointerException("requestSender is null"))
        }
        return sender.execute("POST", api, body, null)
    }

    fun sendMessage(targetUid: String, message: ChatMessageBase): Observable<Boolean> {
        // A message whose impl is null takes the plain path, as does any type other than "gift".
        return if (message.getImpl()?.getType() == "gift") {
            ChatApi.ChatRequests.sendGift(targetUid, message)
                .map {
                    applyGiftResult(
                        message,
                        it
                    )
                }
        } else {
            ChatApi.ChatRequests.sendMessage(targetUid, message)
                .map {
                    applySendResult(
                        message,
                        it
                    )
                }
        }
    }

    /**
     * The cost is written only when the message is a ChatMessageBaseImpl with a non-null store;
     * otherwise only the success flag is returned.
     */
    private fun applySendResult(message: ChatMessageBase, result: MessageSendResult): Boolean {
        (message as? ChatMessageBaseImpl)?.store?.apply {
            pay = result.cost
        }
        return result.success
    }

    private fun applyGiftResult(message: ChatMessageBase, result: MessageSendResult): Boolean {
        (message as? ChatMessageBaseImpl)?.store?.apply {
            pay = result.cost
        }

        return result.success
    }
}
