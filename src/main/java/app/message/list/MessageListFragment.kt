package app.message.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import app.chat.session.MessageTopEntryItem
import app.choice.ActionCallback
import app.common.NotificationPrefs
import app.common.PermissionHelper
import app.common.TextFormatter
import app.rx.observeOnMain
import app.view.smoothScrollToTop
import app.ui.binding2.NotificationTipsBinding
import com.soldavik.android.R
import com.soldavik.android.main.social.message.models.FriendsRequestViewModel
import com.soldavik.android.main.social.message.models.MessageSessionViewModel
import com.uber.autodispose.android.lifecycle.autoDispose
import ui.list.item.DataModel

class MessageListFragment : BaseMessageListFragment(), ActionCallback {
    override val viewModel: MessageSessionViewModel by activityViewModels()

    val friendsViewModel: FriendsRequestViewModel by activityViewModels()

    private var isRequesting = false

    private var bannerBinding: NotificationTipsBinding? = null

    private val noReplyItems: DataModel<MessageTopEntryItem> = NoReplyEntryItem.createEntryList()

    override val isRefreshEnabled: Boolean
        get() = true

    companion object {
        fun create(): MessageListFragment {
            return MessageListFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }

    fun initialize() {
        setupFriendsAdapter()
        setupMessageList()
        showBannerIfNeeded()
    }

    fun showBannerIfNeeded() {
        if (PermissionHelper.areNotificationsEnabled()) {
            return
        }

        // The tip bar is shown again only one day after it was last closed
        val lastShowTime = NotificationPrefs.getNotificationTipsLastShowTime()
        if (System.currentTimeMillis() - lastShowTime < 24 * 60 * 60 * 1000) {
            return
        }

        if (bannerBinding == null) {
            bannerBinding = NotificationTipsBinding.inflate(layoutInflater)
            val bannerView = bannerBinding!!.root
            bannerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            requireBinding().listMessage.setHeaderView(bannerView)
        }

        bannerBinding?.ivClose?.setOnClickListener  {
            hideBanner(true)
            NotificationPrefs.markNotificationTipsShown()
        }

        bannerBinding?.buttonTurnOn?.setOnClickListener  {
            NotificationEventLogger.trackPermissionTipClick()
            PermissionHelper.openNotificationSettings(requireActivity())
        }

        bannerBinding?.root?.setOnClickListener {
            NotificationEventLogger.trackPermissionTipClick()
            PermissionHelper.openNotificationSettings(requireActivity())
        }

        val slideInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_top)
        bannerBinding?.root?.startAnimation(slideInAnimation)

        NotificationEventLogger.trackPermissionTipShow()
    }

    fun hideBanner(isManual: Boolean = false) {
        if (PermissionHelper.areNotificationsEnabled() || isManual) {
            if (bannerBinding?.root?.visibility == View.VISIBLE) {
                val slideOutAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_top)
                slideOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        bannerBinding?.root?.visibility = View.GONE
                        binding?.listMessage?.setHeaderView(null)
                        bannerBinding = null
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                bannerBinding?.root?.startAnimation(slideOutAnimation)
            }
        }
    }

    fun setupFriendsAdapter() {
        val headers = adapters.sessionAdapter.dataSource
        headers.add(friendsViewModel.getAdapter())
        headers.add(FriendRequestEntryItem.createEntry(MessageTopEntryItem(1, "")))
        headers.add(noReplyItems)
        friendsViewModel.getPendingCount().observe(viewLifecycleOwner) {
            friendsViewModel.getAdapter()
            if (adapters.sessionAdapter.itemCount > 0) {
                adapters.sessionAdapter.notifyItemChanged(0)
            }
        }
        friendsViewModel.refreshIfNeeded()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setupMessageList() {
        showEmptyViewIfNeeded()
        viewModel.mainSessions.observe(viewLifecycleOwner) {
            hideLoadingView()
            binding?.listMessage?.setLoadMoreRefreshing(false)
            binding?.listMessage?.setLoadMoreRefreshEnabled(adapters.dataSource.itemCount != 0)
            adapters.dataSource.dataSource.setItems(it ?: emptyList())
            updateEmptyState()
        }
        binding?.listMessage?.setOnRefreshListener {
            viewModel.loadSessions()
        }
        viewModel.topSessions.observe(viewLifecycleOwner) {
            adapters.addOfficialItems(it ?: emptyList())
        }
        viewModel.secondaryUnreadCount.observe(viewLifecycleOwner) { unread ->
            noReplyItems.value?.tag = TextFormatter.formatUnread(unread)
            adapters.sessionAdapter.notifyDataSetChanged()
        }
        noReplyItems.value?.tag = TextFormatter.formatUnread(viewModel.secondaryUnreadCount.value ?: 0)
        viewModel.forceRefresh()
    }

    override fun onAction() {
        if (!isResumed || !isAdded) return
        if (adapters.dataSource.itemCount != 0) {
            binding?.listMessage?.smoothScrollToTop()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshData()
        hideBanner()
        requestData()
    }

    override fun onRefresh() {
        super.onRefresh()
        viewModel.refreshData()
        requestData()
    }

    fun requestData() {
        if (isRequesting) return
        isRequesting = true
        HistoryRepository.getInstance()
            .observeUpdates()
            .observeOnMain()
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                isRequesting = false
                stopRefreshing()
            }, {
                isRequesting = false
                stopRefreshing()
            })
    }

    @CallSuper
    override fun registerObservers() {
        super.registerObservers()
        lifecycle.addObserver(friendsViewModel)
    }

    @CallSuper
    override fun unregisterObservers() {
        super.unregisterObservers()
        lifecycle.removeObserver(friendsViewModel)
    }
}
