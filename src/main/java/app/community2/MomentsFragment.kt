package app.community2

import adapter.SetupAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsEvents
import app.ui.binding2.LagoCommunityBinding
import app.choice.ActionCallback
import app.choice.hide
import app.choice.showError
import com.soldavik.android.R
import com.soldavik.android.main.community.CommunityNoticeActivity
import com.soldavik.android.main.community.MomentSendActivity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.common.ClickUtils
import app.community.MomentData
import decoration.ListItemSpacingDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import ui.list.item.DataModel
import app.moment.model.MomentEntry
import app.moment.model.MomentId
import app.community.moment.MomentItem
import paging.LoadResult
import app.rx.EMPTY_ERROR_CONSUMER
import app.rx.RxBus
import app.chat.strategy.StrategyChatCollector
import app.time.dpToPx
import app.moment.tracking.ExposureTracker
import app.view.smoothScrollToTop

/**
 * 瞬间列表 Fragment
 *
 * 封装了瞬间列表 UI：swipeRefresh + RecyclerView + empty guidance + 发布入口。
 * 纯展示层，分页逻辑委派给 MomentFeedViewModel。
 */
class MomentsFragment : Fragment(), ActionCallback {

    companion object {
        fun newInstance(): MomentsFragment {
            return MomentsFragment().apply { arguments = Bundle(9) }
        }
    }

    private var binding: LagoCommunityBinding? = null
    private val momentViewModel by activityViewModels<MomentFeedViewModel>()
    private val noticeViewModel by activityViewModels<UnreadBadgeViewModel>()

    private val adapter = SetupAdapter().apply {
        setupWith(MomentItem.getInstance(), MomentData::class.java)
    }

    private val hideRefreshRunnable = Runnable { binding?.swipeRefresh?.isRefreshing = false }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        momentViewModel.feed.refresh()
        observeEvents()
        StrategyChatCollector.collectTab(this)
        ExposureTracker.getTracker(activity).pause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LagoCommunityBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        ExposureTracker.getTracker(activity).pause()
        super.onPause()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        ExposureTracker.getTracker(activity).resume()
        if (momentViewModel.feed.isDirty) {
            momentViewModel.feed.isDirty = false
            adapter.notifyDataSetChanged()
        }
        noticeViewModel.requestUnreadRefresh()
        AnalyticsEvents.logCommunityTabShow()
    }

    override fun onAction() {
        if (!isResumed || !isAdded || adapter.itemCount == 0) return
        binding?.recyclerView?.smoothScrollToTop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding?.recyclerView?.apply {
            adapter = this@MomentsFragment.adapter
            layoutManager = LinearLayoutManager(this@MomentsFragment.context)
            setLoadMoreRefreshEnabled(false)
            setOnRefreshListener { loadMoreMoments() }
            addItemDecoration(ListItemSpacingDecoration(0, 0, 30.dpToPx()))
        }

        momentViewModel.feed.loadResults().observe(viewLifecycleOwner) { handlePageLoadResult(it) }

        binding?.swipeRefresh?.apply {
            setColorSchemeResources(R.color.lago_brand_accent_color)
            setOnRefreshListener { onPullToRefresh() }
        }

        binding?.writeEntry?.setOnClickListener { openMomentSend(it) }
        binding?.noticeEntry?.setOnClickListener { openNotice(it) }
        noticeViewModel.unreadCount.observe(viewLifecycleOwner) { updateNoticeBanner(it) }
    }

    private fun handlePageLoadResult(result: LoadResult<*, *>) {
        setRefreshingState(false)
        binding?.recyclerView?.setRestCountForLoadMore(6)
        binding?.recyclerView?.setLoadMoreRefreshEnabled(true)
        binding?.recyclerView?.setLoadMoreRefreshing(false)

        submitMoments(momentViewModel.feed.moments, true)

        if (momentViewModel.feed.isEndReached) {
            if (momentViewModel.feed.totalCount > 10) {
                binding?.recyclerView?.showNoMoreData()
            } else {
                binding?.recyclerView?.setLoadMoreRefreshEnabled(false)
            }
        }
    }

    private fun submitMoments(dataList: List<MomentData>?, isRefresh: Boolean) {
        val dataModels = dataList?.map { data ->
            DataModel<Any>().apply {
                value = data
                priority = MomentItem.getInstance().getPriority()
            }
        } ?: emptyList()

        if (isRefresh) {
            adapter.dataSource.replaceAll(dataModels)
        } else {
            adapter.dataSource.addAll(dataModels)
        }

        updateEmptyView()
    }

    private fun updateEmptyView() {
        val isEmpty = adapter.itemCount == 0
        if (isEmpty) {
            binding?.errorBlankLayout?.showError(checkNetwork = true, onClickAction = { onRetryClick(it) })
        } else {
            binding?.errorBlankLayout?.hide()
        }
    }

    private fun onRetryClick(v: View) {
        if (ClickUtils.isFastClick()) return
        momentViewModel.feed.refresh()
    }

    private fun onNewMomentEvent(event: MomentId) {
        val momentId = event.momentId
        if (momentId.isEmpty()) return
        activity?.runOnUiThread { removeMomentById(momentId) }
    }

    private fun removeMomentById(momentId: String) {
        if (!isAdded || isDetached) return

        adapter.dataSource.removeIf { dataModel ->
            val data = dataModel.value as? MomentData
            data?.momentId == momentId
        }
        updateEmptyView()
        momentViewModel.feed.removeMoment(momentId)
    }

    private fun onPullToRefresh() {
        if (momentViewModel.feed.isLoading) return
        momentViewModel.feed.refresh()
    }

    private fun loadMoreMoments() {
        if (momentViewModel.feed.isLoading) return
        momentViewModel.feed.loadMore()
    }

    private fun setRefreshingState(isRefreshing: Boolean) {
        if (!isRefreshing && binding?.swipeRefresh?.isRefreshing == true) {
            binding?.swipeRefresh?.removeCallbacks(hideRefreshRunnable)
            binding?.swipeRefresh?.postDelayed(hideRefreshRunnable, 800)
        } else {
            binding?.swipeRefresh?.removeCallbacks(hideRefreshRunnable)
            binding?.swipeRefresh?.isRefreshing = isRefreshing
        }
    }

    private fun observeEvents() {
        RxBus.getInstance()
            .ofType(MomentId::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
            .subscribe(::onNewMomentEvent, EMPTY_ERROR_CONSUMER)

        RxBus.getInstance()
            .ofType(MomentEntry::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
            .subscribe(::onMomentEvent, EMPTY_ERROR_CONSUMER)

        momentViewModel.feed.setActionCallback(this)
    }

    private fun onMomentEvent(event: MomentEntry) {
        if (event.momentId.isEmpty() || event.data == null) return
        activity?.runOnUiThread { reloadAfterEvent(event) }
    }

    /**
     * feed 接受事件数据后，用 feed 中的最新列表刷新界面。
     */
    private fun reloadAfterEvent(event: MomentEntry) {
        if (isAdded && !isDetached && momentViewModel.feed.containsMoment(event.data)) {
            submitMoments(momentViewModel.feed.moments, true)
        }
    }

    private fun openMomentSend(view: View) {
        if (ClickUtils.isFastClick()) return
        MomentSendActivity.start(requireActivity(), "posts_list")
    }

    private fun openNotice(view: View) {
        if (ClickUtils.isFastClick()) return
        CommunityNoticeActivity.launch(requireContext(), "posts_list")
    }

    private fun updateNoticeBanner(count: Int?) {
        val text: CharSequence = noticeViewModel.getUnreadText()
        binding?.noticeEntryBadge?.text = text
        binding?.noticeEntryBadge?.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
