/*
 * Pages through the chat history with one other user by posting that user's id, a cursor and a
 * page size to the history endpoint, and turns each reply into a list of ChatMessageRecord.
 * loadFrom subscribes the caller to messageSubject and then starts reload. reload keeps requesting
 * the next page while the last reply said more remain, pushes each page into the subject, and
 * completes the subject when paging stops or a request fails. nextCursor and hasMore are shared
 * state: postHistoryRequest clears hasMore before each request and parseResponse sets both from
 * the reply, so each step reads what the previous reply left.
 */
package app.chat3

import android.annotation.SuppressLint
import app.chat.message.ChatMessageRecord
import app.json.JsonUtils
import app.json2.jsonArrayNotEmpty
import app.rx.AppSchedulers
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import io.reactivex.subjects.PublishSubject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

internal open class ChatHistoryLoader(
    val userId: Long
) {
    private val pageSize = 20

    @Volatile
    var nextCursor: String = ""
    var hasMore = AtomicBoolean(false)

    private var messageSubject: Subject<List<ChatMessageRecord>?> = PublishSubject.create<List<ChatMessageRecord>?>().toSerialized()
    private val scheduler = AppSchedulers.getIoScheduler()

    /** 订阅历史消息流，使用 RxJava 合并多页请求 */
    @SuppressLint("CheckResult")
    fun loadFrom(nextKey: String?): Observable<List<ChatMessageRecord>?> {
        // A new cursor is taken only while the previous reply reported more pages. hasMore is then
        // cleared, so a repeated call with another key does not overwrite the cursor again.
        if (!nextKey.isNullOrEmpty() && hasMore.get()) {
            nextCursor = nextKey
            hasMore.set(false)
        }
        return Observable.create<List<ChatMessageRecord>?> { emitter ->
            messageSubject.subscribe(
                { list ->
                    if (!emitter.isDisposed) emitter.onNext(list ?: emptyList()) // RxJava takes no null item: a null page goes on as empty
                },
                { error -> emitter.onError(error) },
                { if (!emitter.isDisposed) emitter.onComplete() }
            )
            // With no cursor there is nothing to page, so the stream completes at once without a
            // request.
            if (nextCursor.isNotEmpty()) reload(false) else emitter.onComplete()
        }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
    }

    @SuppressLint("CheckResult")
    @Throws(JSONException::class)
    fun reload(isFirst: Boolean) {
        // isFirst starts from an empty cursor, and later pages reuse the cursor that parseResponse
        // stored. The recursion stops once a reply leaves hasMore false.
        val cursor = if (isFirst) "" else nextCursor
        requestPage(cursor, pageSize)
            .subscribe(
                { newData ->
                    messageSubject.onNext(newData)
                    if (hasMore.get()) {
                        reload(false)
                    } else {
                        messageSubject.onComplete()
                    }
                },
                { throwable ->
                    hasMore.set(false)
                    messageSubject.onComplete()
                }
            )
    }

    @Throws(JSONException::class)
    fun requestPage(nextKey: String?, limit: Int): Observable<List<ChatMessageRecord>> {
        val body = JSONObject().apply {
            put("other_user_id", userId)
            put("cursor", nextKey ?: "")
            put("size", limit)
        }
        return postHistoryRequest(body)
    }

    private fun postHistoryRequest(body: JSONObject): Observable<List<ChatMessageRecord>> {
        hasMore.set(false)
        return ChatClientNetwork.post("/api/app/im/v1/chat/chat_detail/history_list", body)
            .map { response -> parseResponse(response) }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
    }

    private fun parseResponse(response: JSONObject): List<ChatMessageRecord> {
        val code = response.optInt("code", -1)
        val data: JSONObject? = response.optJSONObject("data")
        if (code == 0 && data != null) {
            // A missing is_end counts as the end, so hasMore becomes true only when the server
            // explicitly sends false.
            if (!data.optBoolean("is_end", true)) hasMore.set(true)
            nextCursor = data.optString("next_cursor")
            val itemsArray: JSONArray? = data.optJSONArray("items")
            if (itemsArray?.jsonArrayNotEmpty() == true) {
                return JsonUtils.fromJsonArray(
                    itemsArray.toString(),
                    ChatMessageRecord::class.java
                )?.toList() ?: emptyList()
            }
        } else {
            hasMore.set(false)
        }
        return emptyList()
    }

    /** 加载指定页 */
    @SuppressLint("CheckResult")
    fun loadPageFrom(nextKey: String?, limit: Int): Observable<List<ChatMessageRecord>> {
        // An empty key resets the paging state before the single-page request.
        if (nextKey.isNullOrEmpty()) {
            nextCursor = ""
            hasMore.set(false)
        }
        return Observable.create<List<ChatMessageRecord>> { emitter ->
            requestPage(nextKey, limit)
                .subscribe(
                    { list -> emitter.onNext(list) },
                    { error -> emitter.onError(error) }
                )
        }
            .subscribeOn(scheduler)
            .observeOn(scheduler)
    }

    fun getCursorSnapshot(): String = nextCursor
}
