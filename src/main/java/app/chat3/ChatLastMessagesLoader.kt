/*
 * Fetches recent messages after a given message id from the last-message endpoint and maps them to
 * ChatMessageRecord on the IO scheduler.
 */
package app.chat3

import app.chat.message.ChatMessageRecord
import app.json.JsonUtils
import app.json2.jsonArrayNotEmpty
import app.rx.AppSchedulers
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** 最近消息加载器，专门处理通过 last_msg_list 接口拉取的消息 */
internal class ChatLastMessagesLoader {
    private val scheduler = AppSchedulers.getIoScheduler()

    /** 拉取指定游标之后的最新消息列表 */
    @Throws(JSONException::class)
    fun fetchLastMessages(lastMsgId: String): Observable<List<ChatMessageRecord>> {
        val body = JSONObject().apply {
            put("cursor", lastMsgId)
            // The page size is fixed at 100 per call.
            put("size", 100)
        }
        return ChatClientNetwork.post("/api/app/im/v1/chat/chat_detail/last_msg_list", body)
            .map { response -> parseLastMessages(response) }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
    }

    /**
     * A non-zero code, missing data or an empty items array all yield an empty list rather than an
     * error, so callers cannot tell a failed reply from having no new messages.
     */
    private fun parseLastMessages(response: JSONObject): List<ChatMessageRecord> {
        val code = response.optInt("code", -1)
        val data: JSONObject? = response.optJSONObject("data")
        if (code == 0 && data != null) {
            val itemsArray: JSONArray? = data.optJSONArray("items")
            if (itemsArray?.jsonArrayNotEmpty() == true) {
                return JsonUtils.fromJsonArray(
                    itemsArray.toString(),
                    ChatMessageRecord::class.java
                )?.toList() ?: emptyList()
            }
        }
        return emptyList()
    }
}
