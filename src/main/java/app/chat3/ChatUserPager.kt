/*
 * Loads chat users page by page and streams each page to subscribers of observePages. Subscribing
 * starts a first request, and each successful page triggers the next request until hasMore turns
 * false or the running count reaches limit. Pages travel through one shared subject, so every
 * current subscriber sees the pages from any request.
 */
package app.chat3

import android.annotation.SuppressLint
import app.chat.message.ChatRecvUserData
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import io.reactivex.subjects.PublishSubject

internal class ChatUserPager(
    pageSize: Int = 20,
    tabType: String = "chat_tab_normal",
    var limit: Int = 100
) : ChatTabLoader(pageSize, tabType) {

    /**
     * Obtained through PublishSubject.create().toSerialized(); the pages pushed here are passed on by observePages.
     */
    private val userSubject: Subject<List<ChatRecvUserData>?> = PublishSubject.create<List<ChatRecvUserData>?>().toSerialized()
    /**
     * Users received since the last first-page request; it is compared with limit to decide
     * whether to chain another request.
     */
    private var loadedCount = 0

    @SuppressLint("CheckResult")
    fun requestPage(isFirst: Boolean) {
        // A first request restarts the count toward limit.
        if (isFirst) loadedCount = 0
        request(isFirst)
            .subscribe(
                { list ->
                    loadedCount += list.size
                    userSubject.onNext(list)
                    // Example: with pageSize 20 and limit 100, the count reaches 100 after the
                    // fifth page of 20 and chaining stops; pages larger than the remaining room
                    // can push the count past limit.
                    if (hasMore.get() && loadedCount < limit) {
                        requestPage(false)
                    }
                },
                {
                    // A failed page ends paging, and the error is not passed to the subject, so
                    // subscribers get no error signal.
                    hasMore.set(false)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun observePages(): Observable<List<ChatRecvUserData>?> {
        return Observable.create<List<ChatRecvUserData>?> { emitter ->
            emitter.setDisposable(userSubject
                .subscribe(
                    { list ->
                        if (!emitter.isDisposed) {
                            emitter.onNext(list ?: emptyList()) // RxJava takes no null item: a null page goes on as empty
                        }
                    },
                    {
                        emitter.onError(it)
                    }
                ))
            // The subject subscription is set up first, so the first page, pushed from the request
            // callback, is not missed.
            requestPage(true)
        }
            .subscribeOn(io)
            .observeOn(io)
    }
}
