package app.community2

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.community.CommunityApi
import app.community.MomentData
import app.community.MomentPageCursor
import app.moment.model.MomentEntry
import app.rx.EMPTY_ERROR_CONSUMER
import app.rx.RxBus
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import paging.LoadResult
import com.uber.autodispose.AutoDispose
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Pages one user's moments (CommunityApi.fetchUserMoments) for the profile's moment feed; each
 * loaded page or error is posted to getResult().
 */
class UserMomentPager {
    private val loading = AtomicBoolean(false)
    private val result = MutableLiveData<LoadResult<MomentPageCursor, MomentData>>()
    private val moments: MutableList<MomentData> = ArrayList()
    private var lastPage: LoadResult.Page<MomentPageCursor, MomentData>? = null
    private var userId = 0L
    private var updated = false

    fun setUserId(userId: Long) { this.userId = userId }
    fun getResult(): MutableLiveData<LoadResult<MomentPageCursor, MomentData>> = result
    fun isLoading(): Boolean = loading.get()
    fun getMoments(): List<MomentData> = ArrayList(moments)
    fun getTotalCount(): Int = moments.size
    fun isNoMore(): Boolean = lastPage?.isEndOfList == true
    fun isUpdated(): Boolean = updated
    fun setUpdated(updated: Boolean) { this.updated = updated }
    fun containsMoment(momentId: String): Boolean = moments.any { it.momentId == momentId }
    fun removeMoment(momentId: String) { moments.removeAll { it.momentId == momentId } }

    fun refresh() = load(null)

    fun loadMore() {
        if (isNoMore()) return
        load(lastPage?.nextKeyOrNull())
    }

    @SuppressLint("CheckResult")
    private fun load(cursor: MomentPageCursor?) {
        loading.set(true)
        CommunityApi.fetchUserMoments(cursor, userId).subscribe({ page ->
            if (cursor == null) moments.clear()
            moments.addAll(page.pageItems)
            lastPage = page
            loading.set(false)
            result.postValue(page)
        }, {
            loading.set(false)
            result.postValue(LoadResult.Error(it))
        })
    }

    /** A moment edited elsewhere replaces the held copy and flags the feed for a redraw. */
    fun subscribeMomentUpdates(owner: LifecycleOwner) {
        RxBus.getInstance().ofType(MomentEntry::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner.lifecycle, Lifecycle.Event.ON_DESTROY)))
            .subscribe({ event ->
                val data = event.data
                val index = moments.indexOfFirst { it.momentId == event.momentId }
                if (data != null && index >= 0) {
                    moments[index] = data
                    updated = true
                }
            }, EMPTY_ERROR_CONSUMER)
    }
}
