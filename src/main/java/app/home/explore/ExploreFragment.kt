/*
 * Hosts the home explore tab: a header with two game-launch buttons, a swipe-to-refresh list with
 * load-more, a reward banner and a floating sign-in icon. onCreateView inflates the binding, and
 * setupViews wires the listeners and the LiveData observers of three activity-scoped view models,
 * all tied to viewLifecycleOwner. Pages from ExploreViewModel pass through onItemsChanged into
 * submitItems, which wraps each entry in a DataModel, replaces or appends it in the adapter, then
 * adds or removes an empty-page placeholder. onResume reloads stats and reward state and, when the
 * list is empty and idle, starts a search.
 */
package app.home.explore

import account.UserInfo
import analytics.AnalyticsEvents
import analytics.MainDialogQueueHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.bootstrap.FeatureFlags
import app.chat.strategy.StrategyChatCollector
import app.choice.ActionCallback
import app.common.ClickUtils
import app.dialog3.DialogListener
import app.explore.ExploreInfo
import app.explore.ExploreViewModel
import app.feed.empty.EmptyViewItem
import app.model.ReceivedTaskReward
import app.report3.UserStatusReporterHelper as UserStatusReporter
import app.time.ImPrefs
import app.time.dpToPx
import app.ui.binding2.HomePageFragmentBinding
import app.view.smoothScrollToTop
import app.viewmodel.RewardViewModel
import app.viewmodel.StatsViewModel
import app.voiceplayer.VoicePlayer
import com.google.android.material.appbar.AppBarLayout
import com.soldavik.android.R
import com.soldavik.android.main.MainActivity
import decoration.ListItemSpacingDecoration
import gameroom.GameRoomLauncher
import kotlin.math.abs
import ui.list.item.DataModel

/**
 * Home tab with the explore list.
 */
class ExploreFragment : Fragment(), DialogListener, ActionCallback {

    /**
     * Read through safe calls, so UI updates do nothing while it is null; only onCreateView
     * asserts it non-null.
     */
    private var binding: HomePageFragmentBinding? = null
    /**
     * activityViewModels scopes these three to the host activity, so their state outlives this
     * fragment's view and is shared with anything else using the same types.
     */
    val exploreViewModel: StatsViewModel by activityViewModels()
    val socialViewModel: RewardViewModel by activityViewModels()
    val listViewModel: ExploreViewModel by activityViewModels()

    private val adapter = ExploreAdapter()
    /**
     * Gets the binding in setupAdapterObservers, which must happen before its show calls there.
     */
    private var statusAdapter: BannerController = BannerController()
    /**
     * Built once on the first showEmptyMessage call and reused, so its text comes from the message
     * id passed that first time.
     */
    private var emptyMessageItem: DataModel<String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomePageFragmentBinding.inflate(inflater, container, false)
        // Runs inside onCreateView, so every observer registered here is bound to this view
        // instance's lifecycle.
        setupViews()
        return binding?.root!!
    }

    fun setupViews() {
        setupAppBarListener()
        setupRecyclerView()
        bindClickListeners()
        observeViewModels()
        observeGameStatus()
        setupAdapterObservers()
    }

    fun setupAppBarListener() {
        // Offset 0 means fully expanded; with totalScrollRange 300 an offset of -300 means fully
        // collapsed and hides the header, while -150 keeps it visible.
        binding?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                binding?.homeHeader?.root?.visibility = View.VISIBLE
            } else {
                if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    binding?.homeHeader?.root?.visibility = View.INVISIBLE
                } else {
                    binding?.homeHeader?.root?.visibility = View.VISIBLE
                }
            }
        })
    }

    fun setupRecyclerView() {
        binding?.exploreRecyclerview?.adapter = adapter
        binding?.exploreRecyclerview?.layoutManager = LinearLayoutManager(context)
        val itemDecoration = ListItemSpacingDecoration(
            resources.getDimensionPixelSize(R.dimen.ludo_social_list_item_interval), 0, 30.dpToPx()
        )
        // Load-more stays off until the first page arrives in onItemsChanged.
        binding?.exploreRecyclerview?.setLoadMoreRefreshEnabled(false)
        binding?.exploreRecyclerview?.setOnRefreshListener { onRefreshTriggered() }
        binding?.exploreRecyclerview?.addItemDecoration(itemDecoration)

        listViewModel.listLiveData.observe(viewLifecycleOwner) { onItemsChanged(it) }
        // Each emission redraws every row through onTick; the time value itself is ignored.
        listViewModel.reportTimeLiveData.observe(viewLifecycleOwner) { onTick(it) }

        binding?.swipeRefresh?.setColorSchemeResources(R.color.lago_brand_accent_color)
        binding?.swipeRefresh?.setOnRefreshListener { onSwipeRefresh() }

        // Drives the swipe spinner through setRefreshing, so a stop request may be deferred.
        listViewModel.refreshingLiveData.observe(viewLifecycleOwner) { onRefreshingChanged(it) }
    }

    fun bindClickListeners() {
        binding?.homeHeader?.entryButtonQuick?.setOnClickListener { onFirstButtonClicked() }
        binding?.homeHeader?.entryButtonPlayers?.setOnClickListener { onSecondaryButtonClicked() }
    }

    fun observeViewModels() {
        exploreViewModel.balanceState.observe(viewLifecycleOwner) { onEventTriggered(it) }
        // The emitted loading value is ignored; every emission finishes the "sign" dialog check.
        socialViewModel.loadingState.observe(viewLifecycleOwner) { onSignChanged(it) }
        socialViewModel.adsVisible.observe(viewLifecycleOwner) { onLoginChanged(it) }
    }

    fun observeGameStatus() {
        // This observes with the view lifecycle as owner, so it stops firing once the view is
        // destroyed.
        socialViewModel.rewardReady.observe(viewLifecycleOwner) {
            if (ImPrefs.isEnableNoviceSignTask()) setFloatingVisible(it)
        }
        // Also requested again on every onResume.
        socialViewModel.loadRewardInfo()
    }

    fun setupAdapterObservers() {
        statusAdapter.binding = binding
        socialViewModel.rewardHistory.observe(viewLifecycleOwner) { onListLoaded(it) }
        socialViewModel.rewardEvent.observe(viewLifecycleOwner) { onStatusChanged(it) }
        statusAdapter.showAvatarTips(true)
        socialViewModel.rewardEnabled.observe(viewLifecycleOwner) { onDataChanged(it) }
    }

    private fun onEventTriggered(userInfo: UserInfo?) {
        // Only a non-null user triggers the identity-change report.
        if (userInfo != null) UserStatusReporter.onHostIdentityChange()
    }

    private fun onSignChanged(loading: Boolean) {
        MainDialogQueueHelper.finishDialogCheck("sign")
    }

    private fun onLoginChanged(state: Boolean) {
        // A false value does nothing; nothing here stops a reward once started.
        if (state) socialViewModel.startReward()
    }

    private fun onItemsChanged(newItems: List<app.explore.ExploreInfo>) {
        // The stop may be deferred 800 ms by setRefreshing when the spinner is already showing.
        setRefreshing(false)
        binding?.exploreRecyclerview?.setRestCountForLoadMore(6)
        binding?.exploreRecyclerview?.setLoadMoreRefreshEnabled(true)
        // When emptyKeyword is set, the whole list from getItems replaces the adapter contents;
        // otherwise only the emitted page is appended, e.g. a second page of 10 after 20 shown
        // gives 30 rows.
        if (listViewModel.emptyKeyword) {
            submitItems(listViewModel.getItems(), true)
        } else {
            submitItems(newItems, false)
        }
    }

    private fun onTick(time: Long) {
        adapter.notifyDataSetChanged()
    }

    private fun onRefreshTriggered() {
        // A pull-up while loading is ignored, so no second request overlaps.
        if (listViewModel.isLoading()) return
        listViewModel.reload()
    }

    private fun onListLoaded(list: List<*>?) {
        statusAdapter.showBonusBanner()
    }

    private fun onFinishedLoadingChanged(changed: Boolean) {
        // Only a true end signal with at least one item turns off load-more; an empty list keeps
        // it enabled.
        if (changed && listViewModel.getItemCount() > 0) {
            hideLoadingIndicators()
        }
    }

    private fun onStatusChanged(status: ReceivedTaskReward?) {
        // Null events are ignored, so the banner and premium state refresh only on a real reward.
        if (status == null) return
        statusAdapter.showBonusBanner()
        socialViewModel.loadPremiumState()
    }

    private fun onDataChanged(changed: Boolean) {
        // Skips the redraw when the list is empty; the emitted value is not checked.
        if (adapter.itemCount > 0) adapter.notifyDataSetChanged()
    }

    private fun onRefreshingChanged(value: Boolean) {
        setRefreshing(value)
    }

    private fun onSwipeRefresh() {
        // Nothing is logged or searched while a load is running.
        if (listViewModel.isLoading()) return
        trackClick("refresh_explore")
        listViewModel.search()
    }

    fun hideLoadingIndicators() {
        binding?.swipeRefresh?.isRefreshing = false
        binding?.exploreRecyclerview?.showNoMoreData()
        binding?.exploreRecyclerview?.setLoadMoreRefreshEnabled(false)
    }

    fun trackClick(clickId: String) {
        AnalyticsEvents.logLudoHomeClick(clickId)
    }

    override fun onAction() {
        // Scrolls to top only when the fragment is resumed, attached and has rows, so calls from a
        // hidden tab do nothing.
        if (!isResumed || !isAdded || adapter.itemCount == 0) return
        binding?.exploreRecyclerview?.smoothScrollToTop()
    }

    override fun onDialogShown(dialogFragment: Fragment) {}

    override fun onDialogDismissed(dialogFragment: Fragment) {
        // Repeats part of the onResume refresh, since state may have changed while the dialog was
        // up.
        exploreViewModel.observeUpdates()
        exploreViewModel.refresh()
        socialViewModel.loadPremiumState()
    }

    fun setFloatingVisible(visibility: Boolean) {
        // The show event is logged on each call with true, including repeats.
        binding?.ivNoviceSignTask?.visibility = if (visibility) {
            AnalyticsEvents.logSignInIconShow()
            View.VISIBLE
        } else {
            View.GONE
        }
        // The listener is set again on every call, whether the icon is shown or hidden.
        binding?.ivNoviceSignTask?.setOnClickListener {
            onGoToMainClicked(it)
        }
    }

    private fun onGoToMainClicked(v:View) {
        AnalyticsEvents.logSignInIconClick()
        // The safe cast yields null under any other host, so the click is logged but nothing
        // opens.
        val mainActivity = requireActivity() as? MainActivity
        if (mainActivity !=null){
            mainActivity.showNoviceSignIn()
        }
    }

    fun onFirstButtonClicked() {
        // When isLoggedIn returns true, neither the launch nor the analytics event happens.
        if (isLoggedIn()) return
        GameRoomLauncher.startQuickMatch(requireActivity())
        trackClick("quick_game")
    }

    fun onSecondaryButtonClicked() {
        if (isLoggedIn()) return
        GameRoomLauncher.startLocalRoom(requireActivity(), from = "home_game")
        trackClick("two_or_four_players_game")
    }

    fun setRefreshing(isRefreshing: Boolean) {
        val deferMs = 800L
        // Stopping a visible spinner is delayed: stop at 0 ms hides it at 800 ms, and a start
        // request in between cancels that pending stop.
        if (!isRefreshing && binding?.swipeRefresh?.isRefreshing == true) {
            binding?.swipeRefresh?.removeCallbacks(refreshRunnable)
            binding?.swipeRefresh?.postDelayed(refreshRunnable, deferMs)
            return
        }
        // Clears any pending deferred stop so it cannot hide a spinner started now.
        binding?.swipeRefresh?.removeCallbacks(refreshRunnable)
        binding?.swipeRefresh?.isRefreshing = isRefreshing
    }

    /**
     * Created once with the fragment, so removeCallbacks matches the same instance that was
     * posted.
     */
    private val refreshRunnable = Runnable { stopRefreshing() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with unregister in onDestroy, across the fragment's whole life,
        // not just its view.
        FeatureFlags.getInstance().register(listViewModel)
        StrategyChatCollector.collectHomePage(this)
    }

    override fun onDestroy() {
        FeatureFlags.getInstance().unregister(listViewModel)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        exploreViewModel.observeUpdates()
        exploreViewModel.refresh()
        socialViewModel.loadPremiumState()
        socialViewModel.loadRewardInfo()
        socialViewModel.fetchStatsAsync()
        // Starts an automatic search only when the list is empty and no load is running, so
        // returning to a filled tab keeps its rows.
        if (listViewModel.getItemCount() == 0 && !listViewModel.isLoading()) {
            listViewModel.search(autoRefresh = true)
        }
        listViewModel.reportExposure()
        statusAdapter.reload()
        AnalyticsEvents.logLudoHomeShow()
    }

    private fun stopRefreshing() {
        binding?.swipeRefresh?.isRefreshing = false
    }

    override fun onPause() {
        super.onPause()
        // Stops the shared player whenever the fragment leaves the foreground.
        VoicePlayer.getInstance().stop()
    }

    fun isLoggedIn(): Boolean {
        // Returns ClickUtils.isFastClick() as is; both launch buttons treat true as a reason to
        // skip.
        return ClickUtils.isFastClick()
    }

    fun showEmptyMessage(@StringRes msg: Int = R.string.ludo_empty_page) {
        if (emptyMessageItem == null) {
            emptyMessageItem = DataModel<String>().apply {
                value = getString(msg)
                priority = EmptyViewItem.instance.getPriority()
            }
        }
        // Any item other than the empty-page placeholder counts as content
        val hasContent = this.adapter.dataSource.items.any {
            it.priority != EmptyViewItem.instance.getPriority()
        }
        if (!hasContent) {
            // Re-checks inside modify so the placeholder is never added twice; the block returns
            // true only when it adds it.
            adapter.dataSource.modify { list ->
                val hasItem = list.any { it.priority == EmptyViewItem.instance.getPriority() }
                if (!hasItem) {
                    list.add(emptyMessageItem!!)
                    true
                } else {
                    false
                }
            }
        } else {
            // Once real rows exist, any placeholder is dropped.
            adapter.dataSource.removeWhere {
                it.priority == EmptyViewItem.instance.getPriority()
            }
        }
    }

    fun submitItems(dataList: List<ExploreInfo>, isRefresh: Boolean) {
        val newList: List<DataModel<ExploreInfo>> = dataList.map {
            DataModel<ExploreInfo>().apply {
                // Every row gets the ExploreItem priority, which showEmptyMessage uses to count
                // content.
                priority = ExploreItem.instance.getPriority()
                value = it
            }
        }
        if (isRefresh) {
            // A refresh replaces all rows, dropping a placeholder too; appending keeps existing
            // rows.
            adapter.dataSource.setItems(newList)
        } else {
            adapter.dataSource.appendItems(newList)
        }
        binding?.exploreRecyclerview?.setLoadMoreRefreshing(false)
        // A new endLiveData observer is registered on every submitItems call.
        listViewModel.endLiveData.observe(viewLifecycleOwner) { onFinishedLoadingChanged(it) }
        // Called after each submit so the placeholder tracks whether any rows remain.
        showEmptyMessage(R.string.ludo_play_empty_explore)
    }

    companion object {
        fun newInstance(): ExploreFragment {
            return ExploreFragment()
        }
    }

}
