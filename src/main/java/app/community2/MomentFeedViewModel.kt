package app.community2

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.choice.ActionCallback
import app.community.CommunityApi
import app.community.MomentData
import app.community.MomentPageCursor
import app.moment.model.ContentHolder
import app.moment.model.MomentEntry
import app.online.UserInfoRepository
import app.rx.RxBus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import paging.LoadResult
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the community tab's moment feed for the activity, so it outlives the tab's views.
 */
class MomentFeedViewModel : ViewModel() {
    val feed = MomentFeedPager()

    override fun onCleared() {
        feed.dispose()
    }
}

/**
 * Pages through the moment list: refresh loads the first page, loadMore the next one after the
 * last moment shown. A moment posted elsewhere goes to the top, and changes to a moment's likes,
 * comments or pin mark the list dirty so the tab redraws when it comes back.
 */
class MomentFeedPager {
    private val loading = AtomicBoolean(false)
    val isLoading: Boolean get() = loading.get()

    /** Set when a moment changed while the list was not showing; the tab redraws and clears it. */
    var isDirty = false

    private val items = ArrayList<MomentData>()
    val moments: List<MomentData> get() = ArrayList(items)
    val totalCount: Int get() = items.size

    private var lastPage: LoadResult.Page<MomentPageCursor, MomentData>? = null
    val isEndReached: Boolean get() = lastPage?.isEndOfList == true

    private val results = MutableLiveData<LoadResult<MomentPageCursor, MomentData>>()
    fun loadResults(): LiveData<LoadResult<MomentPageCursor, MomentData>> = results

    private var generation = 0

    private var actionCallback: WeakReference<ActionCallback>? = null
    private val disposables = CompositeDisposable()

    init {
        disposables.add(RxBus.getInstance().ofType(MomentEntry::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onMomentPosted(it) }, {}))
        disposables.add(RxBus.getInstance().ofType(ContentHolder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onMomentChanged(it.data) }, {}))
    }

    /** Told when a new moment went to the top, so the list can scroll up to it. */
    fun setActionCallback(callback: ActionCallback?) {
        actionCallback = callback?.let { WeakReference(it) }
    }

    fun refresh() = load(null, true)

    /** At the end of the list no request is made; the last page is sent again. */
    fun loadMore() {
        val page = lastPage
        if (page == null) {
            refresh()
            return
        }
        if (page.isEndOfList) {
            results.value = page
            return
        }
        load(page.nextKeyOrNull(), false)
    }

    @SuppressLint("CheckResult")
    private fun load(cursor: MomentPageCursor?, fresh: Boolean) {
        loading.set(true)
        if (fresh) generation++
        val requestGeneration = generation
        CommunityApi.fetchMoments(cursor)
            .flatMap { attachUsers(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                if (requestGeneration != generation) return@subscribe
                if (fresh) items.clear()
                val known = items.map { it.momentId }.toHashSet()
                items.addAll(page.pageItems.filter { known.add(it.momentId) })
                lastPage = page
                loading.set(false)
                results.value = page
            }, { error ->
                if (requestGeneration != generation) return@subscribe
                loading.set(false)
                results.value = LoadResult.Error(error)
            })
    }

    /** Fills each moment's author from the user cache before the page is shown. */
    private fun attachUsers(
        page: LoadResult.Page<MomentPageCursor, MomentData>
    ): Observable<LoadResult.Page<MomentPageCursor, MomentData>> {
        val users = page.pageItems.map { it.userId }.distinct()
        if (users.isEmpty()) return Observable.just(page)
        return Single.create<LoadResult.Page<MomentPageCursor, MomentData>> { emitter ->
            UserInfoRepository.userCache.loadUsers(users) { infoMap ->
                page.pageItems.forEach { it.userInfo = infoMap[it.userId] ?: it.userInfo }
                emitter.onSuccess(page)
            }
        }.toObservable()
    }

    fun removeMoment(momentId: String) {
        if (items.removeAll { it.momentId == momentId }) isDirty = true
    }

    fun containsMoment(data: MomentData?): Boolean {
        data ?: return false
        return items.any { it === data || it.momentId == data.momentId }
    }

    private fun onMomentPosted(event: MomentEntry) {
        val data = event.data ?: return
        if (containsMoment(data)) return
        items.add(0, data)
        isDirty = true
        actionCallback?.get()?.onAction()
    }

    private fun onMomentChanged(data: MomentData?) {
        data ?: return
        val index = items.indexOfFirst { it.momentId == data.momentId }
        if (index < 0) return
        if (items[index] !== data) items[index] = data
        isDirty = true
    }

    fun dispose() = disposables.clear()
}
