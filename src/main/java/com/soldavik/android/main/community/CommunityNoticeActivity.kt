/*
 * Shows a screen listing community notices, with pull-to-refresh and paged load-more, backed by
 * ItemListViewModel. On create it copies any deep-link "from" value into the intent extra, logs
 * the screen shown, then wires the swipe layout and list, shows cached items at once and starts a
 * refresh. Each page result from pageLiveData ends the refresh spinner, replaces the adapter list
 * with all loaded items and decides whether load-more stays on. updateList maps each BizNotice to
 * a list item and then refreshes the blank or error view.
 */
package com.soldavik.android.main.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.choice.hide
import app.choice.showError
import app.common.ClickUtils
import app.ui.binding2.CommunityNoticeBinding
import app.community2.ItemListViewModel
import app.community2.NoticeAdapter
import app.community.moment.CommunityNoticeItemView
import app.notice.BizNotice
import analytics.AnalyticsEvents
import com.soldavik.android.R
import paging.LoadResult

class CommunityNoticeActivity : AppCompatActivity() {

    companion object {

        const val TAG = "CommunityNoticeActivity"
        const val EXTRA_FROM = "from"

        @JvmStatic
        fun launch(context: Context, from: String? = "") {
            val intent = Intent(context, CommunityNoticeActivity::class.java)
            intent.putExtra(EXTRA_FROM, from)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var binding: CommunityNoticeBinding? = null
    private val viewModel: ItemListViewModel by viewModels()

    private val adapter = NoticeAdapter()

    /**
     * A non-empty "from" query parameter on a deep-link URI overwrites the extra, so getFrom reads
     * one place whether the screen came from launch or from a link.
     */
    private fun parseIntentFrom() {
        val deepLinkUri: Uri? = intent.data
        if (deepLinkUri != null) {
            val deepLinkFromParam = deepLinkUri.getQueryParameter(EXTRA_FROM)
            if (!deepLinkFromParam.isNullOrEmpty()) {
                intent.putExtra(EXTRA_FROM, deepLinkFromParam)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before getFrom is used for the analytics event just below.
        parseIntentFrom()
        binding = CommunityNoticeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)

        initViews()
        AnalyticsEvents.logCommunityNoticeShow(getFrom())
    }


    /**
     * isRefresh is always true here, so each page replaces the whole list with viewModel.items
     * rather than appending to it.
     */
    private fun onDataChanged(loadResult: LoadResult<*, *>) {
        setRefreshingState(false)
        binding?.recyclerView?.setRestCountForLoadMore(6)
        binding?.recyclerView?.isLoadMoreRefreshEnabled = true
        binding?.recyclerView?.setLoadMoreRefreshing(false)

        updateList(viewModel.items, true)
        if (viewModel.isEndReached()) {
            // Past 10 items the list shows its no-more-data footer; with 10 or fewer, load-more is
            // simply turned off, so a short list shows no footer.
            if (viewModel.itemCount > 10) {
                binding?.recyclerView?.showNoMoreData()
            } else {
                binding?.recyclerView?.isLoadMoreRefreshEnabled = false
            }
        }
    }

    private fun onRefresh() {
        // Skips the request while a load is running, so pulls and scrolls do not start overlapping
        // loads.
        if (viewModel.isLoading) return
        viewModel.refresh()
    }

    private fun onEmptyRetryClick(v: View) {
        // Skips the call when ClickUtils.isFastClick reports a rapid repeat tap.
        if (ClickUtils.isFastClick()) return
        viewModel.refresh()
    }

    private fun onLoadMore() {
        if (viewModel.isLoading) return
        viewModel.loadNextPage()
    }

    private fun initViews() {
        binding?.swipeRefresh?.setColorSchemeResources(R.color.lago_brand_accent_color)
        binding?.swipeRefresh?.setOnRefreshListener {
            onRefresh()
        }

        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        binding?.recyclerView?.isLoadMoreRefreshEnabled = false
        binding?.recyclerView?.setOnRefreshListener {
            onLoadMore()
        }

        viewModel.pageLiveData.observe(this) {
            onDataChanged(it)
        }

        // Cached items fill the list before the network refresh returns; the first page result
        // then replaces them.
        val cachedItems = viewModel.cachedItems
        if (cachedItems.isNotEmpty()) {
            updateList(cachedItems, true)
        }
        viewModel.refresh()
    }

    private fun updateEmptyView() {
        if (adapter.itemCount == 0) {
            binding?.errorBlankLayout?.showError(
                R.drawable.commonui_blank_ic_message,
                R.string.ludo_play_empty_message,
                true
            ) { onEmptyRetryClick(it) }
        } else {
            binding?.errorBlankLayout?.hide()
        }
    }

    private var hideRefreshRunnable = Runnable { stopRefreshing() }

    private fun stopRefreshing() {
        binding?.swipeRefresh?.isRefreshing = false
    }

    private fun setRefreshingState(refreshing: Boolean) {
        /* 下拉刷新结束时，延迟800ms后隐藏刷新状态 */
        if (!refreshing && binding?.swipeRefresh?.isRefreshing == true) {
            // Clearing any pending hide first leaves at most one delayed hide queued.
            binding?.swipeRefresh?.removeCallbacks(hideRefreshRunnable)
            binding?.swipeRefresh?.postDelayed(hideRefreshRunnable, 800)
            return
        }
        binding?.swipeRefresh?.removeCallbacks(hideRefreshRunnable)
        binding?.swipeRefresh?.isRefreshing = refreshing
    }

    private fun getFrom(): String {
        // Only a missing extra falls back to "other": launch(context) stores "" by default, so
        // getFrom returns "".
        return intent.getStringExtra(EXTRA_FROM) ?: "other"
    }

    private fun updateList(dataList: List<BizNotice>?, isRefresh: Boolean) {
        val moments = dataList?.map { CommunityNoticeItemView.sharedInstance.createItem(it) }
            ?: emptyList()
        if (isRefresh) {
            adapter.dataSource.setItems(moments)
        } else {
            adapter.dataSource.appendItems(moments)
        }
        updateEmptyView()
    }
}
