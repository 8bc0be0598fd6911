/*
 * Builds JSON request bodies for the chat endpoints and posts them through ChatGateway.sendPost.
 * Read, withdraw and media-play reports are started with subscribeFlowableIoIgnoringErrors, and
 * their result is not returned to the caller. The message and gift sends share postSendRequest,
 * which turns the response into a MessageSendResult or a ChatSendError. The official-user lookup
 * maps the response to user id → identity and turns any error into an empty map.
 */
package app.chat3

import app.json2.copyJsonInto
import app.rx.subscribeFlowableIoIgnoringErrors
import app.chat.message.ChatMessageBase
import com.soldavik.rtm.chat.ChatSendError
import io.reactivex.Observable
import io.reactivex.ObservableSource
import org.json.JSONObject

object ChatApi {

    const val HISTORY_LIST_PATH = "/api/app/im/v1/chat/chat_detail/history_list"

    const val USER_LIST_PATH = "/api/app/im/v1/chat/chat_tab/user_list/for_type"
    const val LAST_MSG_LIST_PATH = "/api/app/im/v1/chat/chat_detail/last_msg_list"

    object ChatRequests {

        const val HISTORY_LIST_PATH = "/api/app/im/v1/chat/chat_detail/history_list"
        const val USER_LIST_PATH = "/api/app/im/v1/chat/chat_tab/user_list/for_type"

        const val SYSTEM_USER_FIND_PATH = "/api/app/v2/game-user/system-user/find"
        const val READ_PATH = "/api/app/im/v1/chat/chat_detail/read"
        const val LAST_MSG_LIST_PATH = "/api/app/im/v1/chat/chat_detail/last_msg_list"
        const val SEND_MSG_PATH = "/api/app/im/v1/chat/chat_detail/send_msg"
        const val SEND_GIFT_PATH = "/api/app/im/v1/chat/chat_detail/send_gift"

        const val PLAY_MEDIA_PATH = "/api/app/im/v1/chat/chat_detail/media/play"

        private val NETWORK_CLIENT: ChatGateway = ChatGateway

        fun markRead(targetUid: String) {
            // A non-numeric uid such as "abc" gives null here, so no request is sent; an id of 0
            // is skipped on the next line.
            val peerId = targetUid.toLongOrNull() ?: return
            if (peerId == 0L) return
            val payload = JSONObject().apply { put("other_user_id", peerId) }
            NETWORK_CLIENT.sendPost(READ_PATH, payload).subscribeFlowableIoIgnoringErrors()
        }

        // 查询官方用户
        fun fetchOfficialUserIds(): Observable<Map<String, String>> {
            val payload = JSONObject().apply {
                put("identity", "official")
            }
            // onErrorReturn swaps any failure for an empty map, so subscribers get "no official
            // users" instead of an error.
            return NETWORK_CLIENT.sendPost(SYSTEM_USER_FIND_PATH, payload)
                .map { parseIdentityMap(it) }
                .onErrorReturn { emptyMapOnError(it) }
        }

        const val WITHDRAW_MSG_PATH = "/api/app/im/v1/chat/chat_detail/withdraw_msg"

        // ChatGateway withdraws a sent message through this request.
        fun withdrawMessage(targetUid: String, msgId: String) {
            val peerId = targetUid.toLongOrNull() ?: return
            // Unlike the read and media-play reports, this one also needs a non-empty msgId before
            // it sends anything.
            if (peerId == 0L || msgId.isEmpty()) return
            val payload = JSONObject().apply {
                put("other_user_id", peerId)
                put("msg_id", msgId)
            }
            NETWORK_CLIENT.sendPost(WITHDRAW_MSG_PATH, payload).subscribeFlowableIoIgnoringErrors()
        }

        fun reportMediaPlay(targetUid: String, msgId: String) {
            val peerId = targetUid.toLongOrNull() ?: return
            if (peerId == 0L) return
            val payload = JSONObject().apply {
                put("other_user_id", peerId)
                put("msg_id", msgId)
            }
            NETWORK_CLIENT.sendPost(PLAY_MEDIA_PATH, payload).subscribeFlowableIoIgnoringErrors()
        }

        fun sendMessage(targetUid: String, message: ChatMessageBase): Observable<MessageSendResult> {
            // A message without JSON still gets sent, with a body that holds only to_user_id.
            val rawJson = message.json ?: JSONObject()
            val payload = JSONObject().apply {
                // The message fields are copied first so that the put below overrides any
                // to_user_id they contain. A non-numeric uid is sent as 0 here rather than being
                // skipped.
                copyJsonInto(target = this, source = rawJson)
                put("to_user_id", targetUid.toLongOrNull() ?: 0L)
            }
            return postSendRequest(SEND_MSG_PATH, payload)
        }

        fun sendGift(targetUid: String, message: ChatMessageBase): Observable<MessageSendResult> {
            val rawJson = message.json ?: JSONObject()
            // Gift details sit in the nested "payload" object. Their fields are lifted to the top
            // level, and the nested object is dropped next.
            val giftInfo = rawJson.optJSONObject("payload")
            val payload = JSONObject().apply {
                copyJsonInto(target = this, source = rawJson)
                remove("payload")
                // If payload or a field is missing, null is passed to put, and org.json then
                // leaves that key out of the body.
                put("gift_id", giftInfo?.opt("gift_id"))
                put("gift_num", giftInfo?.opt("gift_num"))
                put("to_user_id", targetUid.toLongOrNull() ?: 0L)
                // The server field page_from is filled from the gift payload's "from" key.
                put("page_from", giftInfo?.opt("from"))
            }
            return postSendRequest(SEND_GIFT_PATH, payload)
        }

        private fun postSendRequest(path: String, payload: JSONObject): Observable<MessageSendResult> {
            // flatMap lets parseSendResponse emit either one result or an error, so a failed send
            // reaches the subscriber's error path.
            return NETWORK_CLIENT.sendPost(path, payload).flatMap { parseSendResponse(it) }
        }

        private fun emptyMapOnError(ex: Throwable): Map<String, String> {
            return emptyMap()
        }

        /**
         * For example, an item {"user_id":42,"identity":"official"} becomes "42" → "official".
         * Items with user_id 0, an empty identity or a non-object entry are skipped. A repeated
         * user id keeps the last identity.
         */
        private fun parseIdentityMap(response: JSONObject): Map<String, String> {
            val map = mutableMapOf<String, String>()
            val items = response.optJSONObject("data")?.optJSONArray("items")
            if (items != null) {
                for (i in 0 until items.length()) {
                    val item = items.optJSONObject(i) ?: continue
                    val userId = item.optLong("user_id", 0L)
                    val identity = item.optString("identity")
                    if (userId != 0L && identity.isNotEmpty()) {
                        map[userId.toString()] = identity
                    }
                }
            }
            return map.toMap()
        }

        private fun parseSendResponse(response: JSONObject): ObservableSource<MessageSendResult> {
            // A missing code becomes -1, which counts as failure below. The price defaults to 0
            // when data is absent, is not an object, or lacks msg_price_coin.
            val code = response.optInt("code", -1)
            val msgPriceCoin = if (response.has("data")) {
                response.optJSONObject("data")?.optInt("msg_price_coin") ?: 0
            } else {
                0
            }
            if (code == 0) {
                return Observable.just(MessageSendResult(true, msgPriceCoin))
            }
            // The error carries the server code, msg text and client_msg, which is null when
            // absent.
            val message = response.optString("msg")
            val clientMsg = response.optJSONObject("client_msg")
            return Observable.error(ChatSendError(code, message, clientMsg))
        }
    }
}
