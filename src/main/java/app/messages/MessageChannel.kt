/*
 * Per-business notice channel holding LiveData for an unread count and a last-update time in
 * milliseconds. Constructing one registers it with MessageCenter, which then feeds it notices
 * through onMessageReceived. fetchUnreadCount and syncReadStatus bring the count in line with the
 * server, and fetchNoticeList returns pages of notices. Errors from both server calls are handed
 * to RxExtensions.emptyErrorConsumer.
 */
package app.messages

import android.annotation.SuppressLint
import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import app.notice.BizNotice
import app.notice.MessageCenterApi
import app.notice.NoticeSummary
import app.rx.RxExtensions
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import org.json.JSONException
import paging.LoadResult

open class MessageChannel(val bizName: String) {
    val unreadCount: MutableLiveData<Int?> = MutableLiveData<Int?>(0)
    val lastUpdated: MutableLiveData<Long?> = MutableLiveData<Long?>(0L)

    init {
        // A later channel with the same bizName replaces this one in MessageCenter.
        MessageCenter.registerChannel(bizName, this)
    }


    @SuppressLint("CheckResult")
    fun fetchUnreadCount() {
        // The subscription below is not kept, so it cannot be disposed from here; CheckResult is
        // suppressed for that.
        val summary = RxExtensions.applySchedulers(MessageCenterApi.getSummary(bizName))
        val errorHandler = RxExtensions.emptyErrorConsumer
        summary.subscribe(
            Consumer<NoticeSummary> { t: NoticeSummary -> updateUnreadCount(this, t) },
            Consumer<Throwable> { t2: Throwable ->
                invokeFetchError(errorHandler, t2)
            })
    }

    fun fetchNoticeList(cursor: String? = "", size: Int = 20): Observable<LoadResult.Page<String, BizNotice>> {
        // Stamped when the list is requested, before the caller subscribes to the returned stream.
        lastUpdated.postValue(System.currentTimeMillis())
        return MessageCenterApi.getMessageList(cursor, size, bizName)
    }

    @SuppressLint("CheckResult")
    @Throws(JSONException::class)
    fun syncReadStatus() {
        // Unlike fetchUnreadCount, this result is subscribed without applySchedulers.
        val readResult = MessageCenterApi.markAsRead(bizName)
        val errorHandler = RxExtensions.emptyErrorConsumer
        readResult.subscribe(
            Consumer<Boolean> { t: Boolean -> resetUnreadCount(this, t) },
            Consumer<Throwable> { t2: Throwable ->
                invokeSyncError(errorHandler, t2)
            })
    }

    @CallSuper
    open fun onMessageReceived(message: BizNotice) {
        lastUpdated.postValue(System.currentTimeMillis())
        // A null count is treated as 0, so the first notice on an empty channel yields 1.
        val value = unreadCount.value ?: 0
        unreadCount.postValue(value + 1)
    }

    companion object {
        private fun invokeFetchError(
            handler: Consumer<Throwable>, error: Throwable
        ) {
            handler.accept(error)
        }

        private fun invokeSyncError(
            handler: Consumer<Throwable>, error: Throwable
        ) {
            handler.accept(error)
        }

        private fun updateUnreadCount(
            bizNoticeManager: MessageChannel,
            noticeSummary: NoticeSummary
        ) {
            // Overwrites any locally incremented count with the server's unreadCountValue.
            bizNoticeManager.unreadCount.postValue(noticeSummary.unreadCountValue)
        }

        private fun resetUnreadCount(
            bizNoticeManager: MessageChannel,
            readFlag: Boolean
        ) {
            // Posts 0 whatever readFlag is, including false.
            bizNoticeManager.unreadCount.postValue(0)
        }
    }
}
