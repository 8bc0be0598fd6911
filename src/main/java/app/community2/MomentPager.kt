/*
 * Loads pages of moment comments from CommunityApi, attaches each commenter's user info from the
 * user cache, and keeps the accumulated comments in items. loadFirstPage first asks the server
 * whether moments are enabled for the current category, then replaces items. refresh fetches the
 * page after currentPage and appends it. Both hold the loading flag while a request runs and
 * publish each page or error through pageLiveData, so observers should read items after a post.
 * Set category before loadFirstPage, since every request reads it.
 */
package app.community2

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import app.community.CommentPageCursor
import app.community.CommunityApi
import app.community.MomentCommentData
import app.online.UserInfoRepository
import io.reactivex.Observable
import io.reactivex.Single
import paging.LoadResult
import java.util.concurrent.atomic.AtomicBoolean

class MomentPager {

    /**
     * Set true before each fetch and false in both the success and error callbacks; callers read
     * it through isLoading to avoid overlapping requests.
     */
    private val loading = AtomicBoolean(false)
    val isLoading: Boolean get() = loading.get()

    val pageLiveData = MutableLiveData<LoadResult<CommentPageCursor, MomentCommentData>>()

    val items: MutableList<MomentCommentData> = ArrayList()
    val itemCount: Int get() = items.size
    /**
     * Last page received and null until the first success; its next key drives refresh and its end
     * flag drives isEndReached.
     */
    @Volatile
    private var currentPage: LoadResult.Page<CommentPageCursor, MomentCommentData>? = null

    var category = ""

    /**
     * Set to false when the gating check reports moments disabled; nothing in this class sets it
     * back to true.
     */
    val loadMoreEnabled = MutableLiveData<Boolean>(true)

    @SuppressLint("CheckResult")
    fun loadFirstPage() {
        loading.set(true)
        fetchGated()
            .subscribe({ page ->
                currentPage = page
                items.clear()
                items.addAll(page.pageItems)
                loading.set(false)
                pageLiveData.postValue(page)
            }, {
                loading.set(false)
                pageLiveData.postValue(LoadResult.Error(it))
            })
    }

    @SuppressLint("CheckResult")
    fun refresh(){
        // At the end of the list no request is made; the last page is posted again so observers
        // still get an update.
        if (currentPage != null && currentPage?.isEndOfList == true) {
            pageLiveData.postValue(currentPage!!)
            return
        }
        loading.set(true)
        fetchMomentPage(currentPage?.nextKeyOrNull())
            .subscribe({ page ->
                currentPage = page
                // Appends rather than replaces, so items grows by one page for each successful
                // refresh.
                items.addAll(page.pageItems)
                loading.set(false)
                pageLiveData.postValue(page)
            }, {
                loading.set(false)
                pageLiveData.postValue(LoadResult.Error(it))
            })
    }

    fun isEndReached(): Boolean {
        return currentPage != null && currentPage?.isEndOfList == true
    }


    private fun attachUsers(
        page: LoadResult.Page<CommentPageCursor, MomentCommentData>
    ): Observable<LoadResult.Page<CommentPageCursor, MomentCommentData>> {
        val users = page.pageItems.map { it.userId }
        if (users.isEmpty()) {
            return Observable.just(page)
        }
        // Turns the callback-based cache lookup into Rx. Items whose user is missing from infoMap
        // get null userInfo, and the same page object is changed in place and emitted.
        return Single.create<LoadResult.Page<CommentPageCursor, MomentCommentData>> { emitter ->
            UserInfoRepository.userCache.loadUsers(users) { infoMap ->
                page.pageItems.forEach { item ->
                    item.userInfo = infoMap[item.userId]
                }
                emitter.onSuccess(page)
            }
        }.toObservable()
    }

    fun fetchMomentPage(nextKey: CommentPageCursor? = null): Observable<LoadResult.Page<CommentPageCursor, MomentCommentData>> {
        return CommunityApi.fetchComments(nextKey, category)
            .flatMap { page->
                attachUsers(page)
            }
    }

    private fun fetchGated(nextKey: CommentPageCursor? = null): Observable<LoadResult.Page<CommentPageCursor, MomentCommentData>> {
        return CommunityApi.fetchMomentStatus(category)
            .flatMap { enable ->
                if (enable) {
                    fetchMomentPage(nextKey)
                } else {
                    // When moments are disabled, load more is switched off and the stream fails,
                    // which loadFirstPage posts as LoadResult.Error.
                    loadMoreEnabled.postValue(false)
                    Observable.error(Exception(""))
                }
            }
    }
}
