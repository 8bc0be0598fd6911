/*
 * Requests pages of chat-tab users for one tab type by posting the cursor, page size and tab type
 * as JSON, then parses the reply into ChatRecvUserData lists. The next cursor and the more-pages
 * flag are kept between calls, so request(false) continues from the last parsed success.
 */
package app.chat3

import app.chat.message.ChatRecvUserData
import app.json.JsonUtils
import app.json2.jsonArrayNotEmpty
import app.rx.AppSchedulers
import io.reactivex.Observable
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

open class ChatTabLoader(
    @JvmField protected val pageSize: Int,
    @JvmField protected val tabType: String
) {

    companion object {
        const val TAB_TYPE_NORMAL: String = "chat_tab_normal"
        const val TAB_TYPE_FOLD: String = "chat_tab_fold"
    }

    val io = AppSchedulers.getIoScheduler()

    /**
     * Volatile because it is written during parsing on the io scheduler and read when the next
     * request body is built.
     */
    @Volatile
    private var nextCursor: String = ""
    var hasMore: AtomicBoolean = AtomicBoolean(false)

    protected fun parseResponse(response: JSONObject): List<ChatRecvUserData> {
        // A missing code counts as -1, so only a reply with code 0 and a data object is parsed.
        val code = response.optInt("code", -1)
        val data = response.optJSONObject("data")
        if (code == 0 && data != null) {
            // is_end defaults to true, so hasMore becomes true only when the reply says more pages
            // follow.
            if (!data.optBoolean("is_end", true)) {
                hasMore.set(true)
            }
            // The cursor is updated even when items is empty or absent.
            nextCursor = data.optString("next_cursor")
            val items = data.optJSONArray("items")
            if (items != null && items.jsonArrayNotEmpty()) {
                val result = JsonUtils.fromJsonArray<ChatRecvUserData>(
                    items.toString(),
                    ChatRecvUserData::class.java
                )
                return result?.toList() ?: emptyList()
            }
        } else {
            hasMore.set(false)
        }
        return emptyList()
    }

    fun postRequest(body: JSONObject): Observable<List<ChatRecvUserData>> {
        // Cleared before each request, so a failed or final reply leaves it false.
        hasMore.set(false)
        return ChatClientNetwork.post(
            "/api/app/im/v1/chat/chat_tab/user_list/for_type",
            body
        )
            .map<List<ChatRecvUserData>> { response -> parseResponse(response) }
            .subscribeOn(this.io)
            .observeOn(this.io)
    }

    // A first request starts again from an empty cursor.
    @Suppress("unused")
    fun request(isFirst: Boolean = true): Observable<List<ChatRecvUserData>> {
        val body = JSONObject()
        body.put("cursor", if (isFirst) "" else nextCursor)
        body.put("size", pageSize)
        body.put("tab_type", tabType)
        if (isFirst) {
            nextCursor = ""
            hasMore.set(false)
        }
        return postRequest(body)
    }
}
