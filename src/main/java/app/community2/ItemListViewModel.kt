package app.community2

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.messages.CommunityNotices
import app.notice.BizNotice
import app.rx.observeFlowableOnMain
import io.reactivex.Observable
import paging.LoadResult
import java.util.concurrent.atomic.AtomicBoolean

class ItemListViewModel : ViewModel() {

    companion object {
        /**
         * Lives in the companion, so every instance shares it; it is replaced only on refresh, or
         * by a latest-page load while currentPage is still null, so cachedItems can outlast one
         * view model.
         */
        var cachedPage: LoadResult.Page<String, BizNotice>? = null
    }

    /**
     * Kept as a field so onCleared removes the same observer instance that init registered with
     * observeForever.
     */
    private val tickObserver = Observer<Long?> { tick -> onTick(tick) }

    private val repository = CommunityNotices

    @Volatile
    var currentPage: LoadResult.Page<String, BizNotice>? = null

    val items = mutableListOf<BizNotice>()
    val cachedItems: List<BizNotice> get() = cachedPage?.pageItems.orEmpty()
    val itemCount get() = items.size

    private val loading = AtomicBoolean(false)
    val isLoading get() = loading.get()

    val pageLiveData = MutableLiveData<LoadResult<String, BizNotice>>()

    var lastTick: Long = 0

    init {
        repository.lastUpdated.observeForever(tickObserver)
    }

    override fun onCleared() {
        super.onCleared()
        repository.lastUpdated.removeObserver(tickObserver)
    }

    /**
     * Results arrive on the main thread via observeFlowableOnMain; each call asks for 50 items
     * from the given cursor.
     */
    fun fetchPage(nextKey: String? = ""): Observable<LoadResult.Page<String, BizNotice>> {
        return repository.fetchNoticeList(
            cursor = nextKey,
            size = 50,
        ).observeFlowableOnMain()
    }

    @SuppressLint("CheckResult")
    fun refresh() {
        loading.set(true)
        fetchPage("").subscribe(::onRefreshSuccess, ::onRefreshError)
    }

    @SuppressLint("CheckResult")
    fun loadNextPage() {
        // At the end of the list no request is made, and observers still get a result by receiving
        // the current page again.
        currentPage?.takeIf { it.isEndOfList }?.let {
            pageLiveData.postValue(it) // 已到最后一页，直接重发当前页
            return
        }
        loading.set(true)
        // When currentPage is null the cursor passed is null rather than the empty string used by
        // refresh.
        fetchPage(currentPage?.nextKeyOrNull()).subscribe(::onLoadNextSuccess, ::onLoadNextError)
    }

    fun isEndReached() = currentPage?.isEndOfList ?: false

    private fun onRefreshError(error: Throwable) {
        loading.set(false)
        pageLiveData.postValue(LoadResult.Error(error))
    }

    private fun onRefreshSuccess(page: LoadResult.Page<String, BizNotice>) {
        currentPage = page
        cachedPage = page
        // Clearing first means a refresh replaces all loaded pages rather than merging with them.
        items.clear()
        items.addAll(page.pageItems)
        loading.set(false)
        pageLiveData.postValue(page)
        repository.syncReadStatus()
    }

    private fun onLoadNextError(error: Throwable) {
        loading.set(false)
        pageLiveData.postValue(LoadResult.Error(error))
    }

    private fun onLoadNextSuccess(page: LoadResult.Page<String, BizNotice>) {
        currentPage = page
        // Appends without checking msgId, unlike onNewPageSuccess.
        items.addAll(page.pageItems)
        loading.set(false)
        pageLiveData.postValue(page)
        repository.syncReadStatus()
    }

    @SuppressLint("CheckResult")
    fun loadLatestPage() {
        // Any load in flight makes this return, so a tick arriving during a refresh or page load
        // is dropped, not queued.
        if (loading.get()) return
        loading.set(true)
        fetchPage().subscribe(::onNewPageSuccess, ::onTickError)
    }

    private fun onTickError(error: Throwable) {
        loading.set(false)
        pageLiveData.postValue(LoadResult.Error(error))
    }

    private fun onNewPageSuccess(page: LoadResult.Page<String, BizNotice>) {
        if (currentPage == null) {
            currentPage = page
            cachedPage = page
        }
        // Items with null msgId never enter existingIds, so page items with null msgId always
        // count as new. Example: items ids [3,2,1] and page [5,4,3] give newItems [5,4], and
        // inserting at 0 yields [5,4,3,2,1].
        val existingIds = items.mapNotNull { it.msgId }.toSet()
        val newItems = page.pageItems.filterNot { existingIds.contains(it.msgId) }
        if (newItems.isNotEmpty()) {
            items.addAll(0, newItems)
        }
        loading.set(false)
        // The posted value is the fetched page alone; the merged list is only in items.
        pageLiveData.postValue(page)
        repository.syncReadStatus()
    }

    private fun onTick(tick: Long?) {
        // Equal consecutive ticks are ignored; since lastTick starts at 0, a first tick of 0
        // triggers nothing.
        if (lastTick == tick) return
        lastTick = tick!!
        loadLatestPage()
    }
}
