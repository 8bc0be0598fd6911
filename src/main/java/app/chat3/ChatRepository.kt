/*
 * Wraps chat loaders in RxJava streams: one call turns a last message id into a stream of message
 * lists, the other merges two paged user streams for the folded tab.
 */
package app.chat3

import android.annotation.SuppressLint
import app.chat.message.ChatMessageRecord
import app.chat.message.ChatRecvUserData
import io.reactivex.Observable
import org.json.JSONException

object ChatRepository {

    @SuppressLint("CheckResult")
    @Throws(JSONException::class)
    fun fetchMessages(lastMsgId: String): Observable<List<ChatMessageRecord>> {
        return ChatLastMessagesLoader()
            .fetchLastMessages(lastMsgId)
            .flatMap {
                // Re-emits each loaded list unchanged as its own single-item Observable.
                Observable.just(it)
            }
    }

    @SuppressLint("CheckResult")
    fun loadFoldedTabs(): Observable<List<ChatRecvUserData>> {
        val top50Pager = ChatUserPager(tabType = "chat_tab_fold")
        val remainPager = ChatUserPager(
            pageSize = 50,
            tabType = "chat_tab_fold",
            limit = 50
        )
        // Emissions from both pagers interleave as they arrive, and null pages become empty lists,
        // so subscribers never receive null.
        return Observable.merge(
            top50Pager.observePages().map { it ?: emptyList() },
            remainPager.observePages().map { it ?: emptyList() }
        )
    }
}
