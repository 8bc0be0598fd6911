/*
 * Shows the signed-in user's profile tab: identity header, match stats, heart and gem balances,
 * and menu rows that open recharge, gems, shop, task, settings and feedback screens. onViewCreated
 * binds click handlers and registers LiveData observers on three view models. Each onResume asks
 * those view models to reload and reads the account synchronously, and the observers push results
 * into the nullable binding. The cached userInfo is shared by the copy-id handler and the progress
 * analytics. The authChecked flag limits the voice certification query to one per fragment
 * instance.
 */
package ui.me

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.soldavik.android.R
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.settings.SettingsActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import com.soldavik.android.main.settings.userinfo.UserInfoEditActivity
import com.uber.autodispose.android.lifecycle.autoDispose
import app.dialog3.DialogListener
import app.viewmodel.ExpiryCountdown
import app.viewmodel.RewardViewModel
import app.viewmodel.StatsViewModel
import app.profile.GenderChangeConfirm
import app.profile.GenderChangeListener
import app.model.NoviceSignInTaskInfo
import app.model.TaskRewardInfo
import app.model.UserProfileDetail
import app.model.ConfigRepository
import app.rx.observeOnMain
import app.common.ClickUtils
import app.common.Navigator
import app.common.TextFormatter
import app.qrcode.QrScannerBuilder
import app.permission.ClipboardUtils
import app.storage2.AppPrefs
import chat.viewmodel.ImChatViewModel
import account.AccountFacade
import account.UserApi
import account.UserInfo
import account.BaseUserInfo
import account.isMale
import account.isNotMale
import analytics.AnalyticsEvents
import app.ui.binding2.MeFragmentBinding
import reward.RewardNavigator
import reward.applyCoinIcon
import ui.toast.ToastUtil
import logging.Logger
import app.context.AppContextHolder
import io.reactivex.functions.Consumer
import org.cocos2dx.javascript.SplashActivity
import org.json.JSONObject

/**
 * Also acts as a DialogListener, so a dismissed dialog triggers a fresh user update subscription.
 */
class MeFragment : Fragment(), DialogListener {

    companion object {
        const val TAG = "MeFragment"
        fun newInstance(): MeFragment {
            return MeFragment()
        }
    }

    /**
     * Filled by updateUserInfo on each resume; it stays null before the first resume, and
     * onCopyIdClick does nothing while it is null.
     */
    var userInfo: UserInfo? = null
    /**
     * Assigned in onCreateView; every later access goes through safe calls, so updates that arrive
     * while no view exists are silently dropped.
     */
    private var binding: MeFragmentBinding? = null
    /**
     * Becomes true once the audit query is started for a male user and is never reset, so that
     * query runs at most once per fragment instance.
     */
    private var authChecked = false

    /**
     * Built directly instead of through a view model delegate, so it belongs to this fragment
     * instance alone; it supplies chatInfo and the profile progress value.
     */
    private val statsViewModel = ImChatViewModel()
    /**
     * These two come from the host activity's store, so other fragments of the same activity share
     * these instances.
     */
    private val userViewModel by activityViewModels<StatsViewModel>()
    private val taskViewModel by activityViewModels<RewardViewModel>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without the container; the fragment manager attaches the returned root.
        binding = MeFragmentBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        Logger.log(TAG, "onPause--")
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        Logger.log(TAG, "onResume--")
        // Each resume requests reloads whose results arrive through the observers registered in
        // onViewCreated, while the header is filled synchronously by updateUserInfo.
        statsViewModel.refreshInfo()
        userViewModel.observeUpdates()
        userViewModel.refresh()
        taskViewModel.fetchStatsAsync()
        updateUserInfo()
        AnalyticsEvents.logMeTabShow()
        loadAuthStatus()
        // Called here as well as from the progress observer, because the shake animation in
        // refreshProgress only starts once isResumed is true.
        refreshProgress()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.ivQrCode?.setOnClickListener(ClickUtils.wrapClickListener { onHintClick(it) })
        binding?.ivEdit?.setOnClickListener(ClickUtils.wrapClickListener { onEditProfileClick(it) })
        binding?.ivCopy?.setOnClickListener(ClickUtils.wrapClickListener { onCopyIdClick(it) })
        binding?.avatarView?.setOnClickListener(ClickUtils.wrapClickListener { onAvatarClick(it) })
        binding?.layoutUserInfo?.setOnClickListener(ClickUtils.wrapClickListener { onNameClick(it) })
        binding?.menuCheckIn?.setOnClickListener(ClickUtils.wrapClickListener { onHomeClick(it) })
        binding?.menuCoins?.setDescIcon(R.drawable.lago_asset_ic_heart_coin_16dp)
        binding?.menuCoins?.setOnClickListener(ClickUtils.wrapClickListener { openHeartRecharge() })
        binding?.menuGems?.setDescIcon(R.drawable.lago_asset_ic_gem_16dp)
        binding?.menuGems?.setOnClickListener(ClickUtils.wrapClickListener { onGemsClick(it) })
        binding?.menuEarnHearts?.setOnClickListener(ClickUtils.wrapClickListener { onTaskClick(it) })
        // Unlike the other rows, the store row is bound straight to the method reference without
        // ClickUtils.wrapClickListener.
        binding?.menuGameStore?.setOnClickListener(::onShopClick)
        binding?.menuSettings?.setOnClickListener(ClickUtils.wrapClickListener { onSettingsClick(it) })
        binding?.menuFeedback?.setOnClickListener(ClickUtils.wrapClickListener { onFeedbackClick(it) })
        // Null values are replaced before display: a null total becomes 0 and a null displayName
        // becomes an empty string, which is shown as the gem row's description.
        userViewModel.totalPoints.observe(viewLifecycleOwner) { onBalanceChanged(it ?: 0L) }
        userViewModel.displayName.observe(viewLifecycleOwner) { onGemDescChanged(it ?: "") }
        statsViewModel.chatInfo.observe(viewLifecycleOwner, ::onStatsChanged)

        taskViewModel.rewardEnabled.observe(viewLifecycleOwner, ::onBannerVisibilityChanged)
        taskViewModel.rewardInfo.observe(viewLifecycleOwner, ::onTaskMenuChanged)
        statsViewModel.progress.observe(viewLifecycleOwner, ::onHeartsChanged)
        taskViewModel.statsState.observe(viewLifecycleOwner, ::onTaskInfoChanged)
        taskViewModel.premiumState.observe(viewLifecycleOwner, ::onIconVisibilityChanged)

        // Male accounts get the task row titled for earning gems with the gem icon, and everyone
        // else gets the hearts variant with the row forced visible. The premiumState observer can
        // still hide the row later.
        if (isFeatureEnabled()) {
            binding?.menuEarnHearts?.setIcon(R.drawable.me_menu_icon_gems)
            binding?.menuEarnHearts?.setTitle(R.string.lago_me_menu_title_task_earn_gems)
        } else {
            binding?.menuEarnHearts?.visibility = View.VISIBLE
            binding?.menuEarnHearts?.setIcon(R.drawable.me_menu_icon_coins)
            binding?.menuEarnHearts?.setTitle(R.string.lago_me_menu_title_task_earn_hearts)
        }
        // Applies the current values right away, so both menu rows are filled when the view is
        // created instead of waiting for the observers.
        updateTaskInfo(taskViewModel.statsState.value)
        updateTaskMenu(taskViewModel.rewardInfo.value)
    }

    private fun openHeartRecharge() {
        // When isActivityBlocked reports true, the click is ignored.
        if (isActivityBlocked()) {
            return
        }
        // The from=me_tab query parameter marks this tab as the entry point for the opened screen.
        val uri = Uri.parse("gamehub://gamehub.example/recharge/heart").buildUpon()
        uri.appendQueryParameter("from", "me_tab")
        Navigator.tryOpenUri(requireActivity(), uri.build())
        trackClick("h_balance")
    }

    private fun onHomeClick(view: View) {
        if (isActivityBlocked()) {
            return
        }

        val activity = requireActivity()
        // Only a MainActivity host can show the novice sign-in; with any other host the click has
        // no effect.
        if(activity is MainActivity) {
            activity.showNoviceSignIn()
        }
    }

    private fun isFeatureEnabled(): Boolean {
        return AccountFacade.getCurrentUserInfo().isMale()
    }

    private fun loadAuthStatus() {
        if (authChecked) {
            return
        }
        // Non-male accounts return before the flag is set, so they are re-checked on every resume.
        // Male accounts subscribe once, receive results on the main thread, and the subscription
        // is disposed at ON_DESTROY.
        if (AccountFacade.getCurrentUserInfo().isNotMale()) {
            return
        }
        authChecked = true
        ConfigRepository.fetchVoiceCertAuditState().observeOnMain()
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(Consumer<String> { status -> onAuthStatus(status) }, Consumer<Throwable> { e -> onSubscribeError(e) }
            )
    }

    private fun onAuthStatus(status: String) {
        // Only the exact status "not_pass" opens the dialog; every other string is ignored.
        if (status != "not_pass") {
            return
        }
        // The dialog offers two paths: open the voice authentication page, or switch the account
        // to male and restart.
        val confirm = GenderChangeConfirm(object : GenderChangeListener {
            override fun onVoiceAuthentication() {
                Navigator.openUrl(requireContext(), "gamehub://gamehub.example/improve_voice_authentication")
            }

            override fun onChangeToMale() {
                // On success the app restarts through restartApp; a failure only prints the stack
                // trace and leaves the gender unchanged.
                UserApi.setUserGender(BaseUserInfo.GENDER_MALE).observeOnMain().autoDispose(this@MeFragment, Lifecycle.Event.ON_DESTROY).subscribe(
                    Consumer<JSONObject> { restartApp() }, Consumer<Throwable> { it.printStackTrace() }
                )
            }
        })
        confirm.show(requireContext())
    }

    private fun restartApp() {
        // The splash screen is launched from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK. The host activity is then finished so the app starts again from
        // the splash screen.
        val intent = Intent(AppContextHolder.context, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContextHolder.context.startActivity(intent)
        requireActivity().finish()
    }

    private fun onSubscribeError(e: Throwable) {

    }

    private fun openTaskCenter() {
        if (isActivityBlocked()) {
            return
        }
        RewardNavigator.openTaskPage(requireActivity(), "me_tab")
    }

    private fun openUserInfo() {
        if (isActivityBlocked()) {
            return
        }
        UserInfoActivity.launchWithExtras(requireActivity(), AccountFacade.getCurrentUserInfo(), from = "me_tab")
        trackClick("personal_information")
    }

    private fun openGemsBalance() {
        if (isActivityBlocked()) {
            return
        }
        val activity = requireActivity()
        val uri = Uri.parse("gamehub://gamehub.example/balance_gem").buildUpon()
        uri.appendQueryParameter("from", "me_tab")
        Navigator.tryOpenUri(activity, uri.build())
        trackClick("gems_balance")
    }

    private fun onGemsClick(view: View) {
        openGemsBalance()
    }

    private fun openShop() {
        if (isActivityBlocked()) {
            return
        }
        val activity = requireActivity()
        val uri = Uri.parse("gamehub://gamehub.example/shop").buildUpon()
        uri.appendQueryParameter("from", "me_tab")
        Navigator.tryOpenUri(activity, uri.build())
        trackClick("game_props_store")
    }

    private fun onShopClick(view: View) {
        openShop()
    }

    private fun onTaskClick(view: View) {
        openTaskCenter()
    }

    /**
     * Only reachable when the QR icon is visible, which updateUserInfo allows only for
     * outer-operator accounts.
     */
    private fun onHintClick(view: View) {
        QrScannerBuilder(requireActivity())
            .setRequestPermission(false)
            .setAutoClose(true)
            .setAutoOpen(true)
            .requestCameraAndScan()
    }

    private fun onEditProfileClick(view: View) {
        UserInfoEditActivity.launch(requireActivity(), "me_tab")
        trackClick("top_edit")
        // Clearing this preference keeps refreshProgress from showing the edit tip again.
        AppPrefs.canShowEditProfileGuide = false
    }

    private fun onCopyIdClick(view: View) {
        val info = userInfo ?: return
        // The user id string is passed to ClipboardUtils.copyText twice, once in each of its last
        // two arguments.
        ClipboardUtils.copyText(requireActivity(), info.userId.toString(), info.userId.toString())
        ToastUtil.showToastResource(requireActivity(), R.string.copy_success)
    }

    private fun onAvatarClick(view: View) {
        openUserInfo()
    }

    private fun onNameClick(view: View) {
        openUserInfo()
    }

    private fun onSettingsClick(view: View) {
        SettingsActivity.start(requireActivity())
        trackClick("settings")
    }

    private fun onFeedbackClick(view: View) {
        Navigator.openUrl(requireContext(), "gamehub://gamehub.example/settings/feedback")
        trackClick("feedback")
    }

    fun trackClick(clickId: String) {
        AnalyticsEvents.logMeTabClick(clickId)
    }

    override fun onDialogShown(dialogFragment: Fragment) {

    }

    /**
     * Re-subscribes to user updates whenever a dialog closes; onDialogShown deliberately does
     * nothing.
     */
    override fun onDialogDismissed(dialogFragment: Fragment) {
        userViewModel.observeUpdates()
    }

    /**
     * True means the click must be ignored; the result comes entirely from ClickUtils.checkLogin.
     */
    private fun isActivityBlocked(): Boolean = ClickUtils.checkLogin(requireActivity())

    private fun updateTaskMenu(info: NoviceSignInTaskInfo?) {
        val menuCustomDescContainer: View = binding?.menuCheckIn?.getMenuCustomDescContainer() ?: return
        // The hint is hidden when there is no info, when rewardTotal is zero or negative, or when
        // sign-in is not possible. For example, rewardTotal 5 with isSignable true shows the
        // formatted amount, with the icon chosen by rewardType.
        if (info == null || info.rewardTotal <= 0 || !info.isSignable) {
            menuCustomDescContainer.isVisible = false
        } else {
            menuCustomDescContainer.isVisible = true
            val descView = menuCustomDescContainer.findViewById<TextView>(R.id.menu_custom_desc_text)
            descView?.let {
                val str = if (info.rewardType == "heart") {
                    getString(R.string.lago_user_task_summary_claim_free_coin, info.formatRewardAmount())
                } else {
                    getString(R.string.lago_user_task_summary_claim_free_coin, info.formatRewardAmount())
                }
                it.text = str
                applyCoinIcon(it, info.rewardType)
            }
        }
    }

    private fun updateTaskInfo(info: TaskRewardInfo?) {
        val menuCustomDescContainer: View = binding?.menuEarnHearts?.getMenuCustomDescContainer() ?: return
        // The hint is hidden for null info or a rewardNumTotal of zero or less; otherwise it shows
        // the total text with a reward-type icon and an expiry countdown.
        if (info == null || info.rewardNumTotal <= 0) {
            menuCustomDescContainer.isVisible = false
        } else {
            menuCustomDescContainer.isVisible = true
            val descView = menuCustomDescContainer.findViewById<TextView>(R.id.menu_custom_desc_text)
            descView?.let {
                val str = if (info.rewardType == "heart") {
                    getString(R.string.lago_user_task_summary_claim_free_coin, info.getRewardNumTotalText())
                } else {
                    getString(R.string.lago_user_task_summary_claim_free_coin, info.getRewardNumTotalText())
                }
                it.text = str
                applyCoinIcon(it, info.rewardType)
            }
            val expiryView = menuCustomDescContainer.findViewById<TextView>(R.id.menu_custom_desc_auxiliary_text)
            expiryView?.let {
                // Each call builds a new ExpiryCountdown on the auxiliary text view, sets
                // expireTime, renders once and then starts it.
                val expiryCountdown = ExpiryCountdown(it)
                expiryCountdown.expiryTime = info.expireTime
                expiryCountdown.updateText()
                expiryCountdown.start()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateUserInfo() {
        val info = AccountFacade.getCurrentUserInfo()
        userInfo = info
        // A null isOuterOperator counts as false, so the QR icon shows only when the value is
        // exactly true.
        binding?.ivQrCode?.isVisible = info.isOuterOperator == true
        binding?.tvUserId?.text = "ID: ${info.userId}"
        binding?.avatarView?.setAvatar(info.avatar)
        binding?.tvUsername?.text = info.nickname
        // A gender of null or 0 hides the gender and age badge; otherwise a null age is shown as
        // 0.
        if (info.gender == null || info.gender == 0) {
            binding?.genderAge?.isVisible = false
        } else {
            binding?.genderAge?.visibility = View.VISIBLE
            binding?.genderAge?.setAge(info.age ?: 0)
            binding?.genderAge?.setGender(info.gender!!)
        }
    }

    private fun updateBalance(balance: Long) {
        // The Long balance is converted to Int before TextFormatter.formatUnread formats it.
        binding?.menuCoins?.setDesc(TextFormatter.formatUnread(balance.toInt()))
    }

    private fun updateGemDesc(balanceGem: String?) {
        binding?.menuGems?.setDesc(balanceGem)
    }

    private fun onStatsChanged(detail: UserProfileDetail?) {
        // A null detail shows zeros everywhere, with the win rate displayed as "0%".
        binding?.tvMatches?.text = (detail?.matches ?: 0).toString()
        binding?.tvWinRate?.text = "${detail?.getWinRate() ?: 0}%"
        binding?.tvFriends?.text = (detail?.friends ?: 0).toString()
        binding?.tvGift?.text = (detail?.receiveGifts ?: 0).toString()
    }

    private fun onBannerVisibilityChanged(visible: Boolean) {
        binding?.menuCheckIn?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun onTaskMenuChanged(info: NoviceSignInTaskInfo?) {
        updateTaskMenu(info)
    }

    private fun onIconVisibilityChanged(isPremium: Boolean) {
        binding?.menuEarnHearts?.visibility = if (isPremium) View.GONE else View.VISIBLE
    }

    private fun onBalanceChanged(balance: Long) {
        updateBalance(balance)
    }

    private fun onGemDescChanged(balanceGem: String) {
        updateGemDesc(balanceGem)
    }

    private fun onHeartsChanged(progress: Int) {
        refreshProgress()
        // Analytics fire only for positive progress, with gender defaulting to 0 when userInfo is
        // not yet cached.
        if (progress > 0) {
            AnalyticsEvents.logHomeProfileLoaded(progress, userInfo?.gender ?: 0)
        }
    }

    /**
     * Sets the edit tip and the progress bar from two inputs: the guide preference and the profile
     * progress, where null progress counts as 0.
     */
    private fun refreshProgress() {
        val showEditGuide = AppPrefs.canShowEditProfileGuide
        binding?.tvEditTips?.visibility = if (showEditGuide) View.VISIBLE else View.GONE
        val infoProgress = statsViewModel.progress.value  ?: 0
        binding?.infoProgressBar?.setAnimProgress(infoProgress)
        // The bar is visible below 80 and hidden from 80 up. For example, 79 shows it and 85 hides
        // it.
        binding?.infoProgressBar?.visibility = if (infoProgress < 80) View.VISIBLE else View.GONE
        if (!showEditGuide) {
            binding?.tvEditTips?.clearAnimation()
            return
        }
        // The tip shakes only while the fragment is resumed and the progress is below 100. For
        // example, progress 85 with the guide enabled and the fragment resumed hides the bar but
        // shakes the tip, while 100 hides both.
        if (infoProgress  < 100 && isResumed) {
            val shakeAnimation: Animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.lago_edit_profile_tips_anim)
            binding?.tvEditTips?.visibility = View.VISIBLE
            binding?.tvEditTips?.startAnimation(shakeAnimation)
        } else {
            binding?.tvEditTips?.clearAnimation()
            binding?.tvEditTips?.visibility = View.GONE
        }
    }

    /**
     * Observer entry for statsState, sharing the update path with the direct call made in
     * onViewCreated.
     */
    private fun onTaskInfoChanged(userTaskStats: TaskRewardInfo?) {
        updateTaskInfo(userTaskStats)
    }
}
