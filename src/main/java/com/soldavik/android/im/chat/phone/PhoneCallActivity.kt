/*
 * Runs the screen for one voice call with a single peer, whose uid comes from the intent. It
 * copies PhoneCallSession state into one of three layouts: calling or connecting, waiting to
 * answer, and on call. It reacts to session callbacks by switching layouts, showing error or
 * timeout dialogs and finishing. Gift messages arrive and leave through the ChatSession opened in
 * initChat, and balance-heartbeat notices also land in chatAdapter; both are saved in
 * MessageStore, which observeViewModel replays when the screen is created. CallViewModel LiveData
 * supplies the peer profile, the profit amount and call-record updates, and the call-record path
 * schedules a bonus overlay on the window decor view that countdownRunnable refreshes until it
 * fades out.
 */
package com.soldavik.android.im.chat.phone

import account.AccountFacade
import account.BaseUserInfo
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.call.bean.PhoneCallHeartBeatBean
import app.call.ConfirmListener
import app.call.bean.InsufficientMessage
import app.ui.binding2.PhoneCallBinding
import app.ui.binding2.PhoneCallBonusBinding
import app.call.AlbumAdapter
import app.call.BonusRewardAnimator
import app.call.CallListener
import app.call.CallStatus
import app.call.CallViewModel
import app.call.ChatAdapter
import app.call.PhoneCallSession
import app.call.RechargeDialogHelper
import chat.ChatSession
import com.soldavik.android.R
import com.soldavik.rtm.chat.ChatSendError
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.common.PermissionChecker
import app.common.TextFormatter
import app.datepicker.LoadingDialog
import app.time.WindowHelper
import app.time.dpToPx
import app.time.scrollToLastItem
import app.time.setMarginTop
import chat.ui.MessageItemFactory as ChatItemFactory
import app.chat.GiftCallback
import app.chat.GiftDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import app.chat.item.MessageItemFactory
import app.chat.message.ChatMessageBase
import app.model.UserProfileDetail
import app.dialog2.RechargeDialog
import app.reward.GiftBean
import app.rx.EMPTY_ERROR_CONSUMER
import app.rx.RxBus
import app.permission.ScreenUtils
import ui.toast.ToastUtil
import app.chat.ui.UidHolder
import app.chat.ui.UserActionPopup
import app.voicecall.MessageStore
import app.voicecall.VoiceCallMessage
import java.text.NumberFormat

/**
 * Full-screen voice call page for one peer. It registers itself as a CallListener on the shared
 * PhoneCallSession in setupViews and unregisters in onDestroy, so call events only reach it while
 * it exists.
 */
class PhoneCallActivity : AppCompatActivity(), CallListener {
    /**
     * Set once in onCreate and never cleared; every use goes through safe calls, so a write before
     * inflation does nothing.
     */
    private var binding: PhoneCallBinding? = null
    /**
     * Non-null only while the bonus overlay is attached to the decor view: set in showOverlay,
     * cleared when the fade-out animation ends. updateCountdown uses it as its stop condition.
     */
    private var overlayBinding: PhoneCallBonusBinding? = null
    /**
     * Peer uid read from the intent extra, or 0 when the extra is missing; it is used as the chat
     * target and compared as a string with UidHolder events.
     */
    private var targetUid: Long = 0L
    /**
     * Null until initChat runs; until then sendGift and sendMessage do nothing.
     */
    private var chatHelper: ChatSession? = null
    private val callViewModel by viewModels<CallViewModel>()
    /**
     * Holds both gift rows and insufficient-balance rows, in insertion order.
     */
    private val chatAdapter = ChatAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, which passes the negative check below.
        targetUid = intent.getLongExtra(TARGET_UID_KEY, 0)
        callViewModel.setPeerUid(targetUid)
        // finish() does not return from onCreate, so the setup below still runs for this instance.
        if (targetUid < 0) {
            finish()
        }
        // Must come before observeViewModel and setupViews, which both write through binding.
        binding = PhoneCallBinding.inflate(layoutInflater).also { setContentView(it.root) }

        // With a transparent status bar, content draws under it; setupViews compensates by pushing
        // userProfileLayout down by the status-bar height.
        WindowHelper.setStatusBarColor(window, android.graphics.Color.TRANSPARENT)
        observeViewModel()
        setupViews()
        // Runs after setupViews, so the adapter is attached before chat messages can arrive.
        initChat()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in setupViews, so the shared session keeps no reference to a
        // destroyed screen.
        PhoneCallSession.getInstance().removeListener(this)
    }

    override fun onBackPressed() {
        // Leaving by back never hangs up. When the session says a call cannot be started,
        // recording is switched on before the screen closes.
        if (!PhoneCallSession.getInstance().canStartCall()) {
            PhoneCallSession.getInstance().setRecordingEnabled(true)
        }
        super.onBackPressed()
    }

    /**
     * Kept as one instance so updateCountdown can remove any pending tick with removeCallbacks
     * before posting again; a fresh lambda each time could not be removed.
     */
    private val countdownRunnable = Runnable { updateCountdown() }

    private fun setupViews() {
        val phoneCallManager = PhoneCallSession.getInstance()
        // The three checks are independent, not else-if. If more than one holds, the later show*
        // call wins, because each one rewrites the same visibilities.
        if (phoneCallManager.isSendingOrConnecting()) {
            showCallingState()
        }
        if (phoneCallManager.isOnCall()) {
            showOnCallState()
            // Reopening into a live call sends a heartbeat and requests the call record at once,
            // so profit and countdown data refresh without waiting for a status change.
            phoneCallManager.sendHeartbeat()
            callViewModel.requestCallRecord()
        }
        if (phoneCallManager.isWaitingForAnswer()) {
            showWaitingForAnswer()
        }
        binding?.closeIcon?.setOnClickListener {
            onBackPressed()
        }
        binding?.cancelDialText?.setOnClickListener {
            // Hangs up before finishing; finishing alone would not end the call, as onBackPressed
            // shows.
            PhoneCallSession.getInstance().hangUpWithReason("cancel", suffixReason = "cancel_case_self")
            finish()
        }
        binding?.hangUpLayout?.setOnClickListener {
            showHangUpDialog()
        }
        // Initial selection mirrors session state, and the click handlers below compute the next
        // state from the session, not from the view.
        binding?.closeMicLayout?.isSelected = phoneCallManager.isJoined()
        binding?.muteLayout?.isSelected = phoneCallManager.isBalanceEmpty()
        binding?.closeMicLayout?.setOnClickListener {
            // The new mic state is the negation of isJoined, the same predicate used for the
            // initial selection and in showOnCallState. The tip toast appears only when turning
            // mute on.
            val mute = !phoneCallManager.isJoined()
            phoneCallManager.setMute(mute)
            binding?.closeMicLayout?.isSelected = mute
            if (mute) {
                ToastUtil.showToastResource(this, R.string.lago_im_voice_call_close_mic_tips)
            }
        }
        binding?.moreIcon?.setOnClickListener {
            UserActionPopup.createForView(it, targetUid.toString(), "im_chat")
        }
        binding?.muteLayout?.setOnClickListener {
            // Same pattern for the speaker: the negation of isBalanceEmpty is passed to
            // setVolumeMute and mirrored into the selection.
            val mute = !phoneCallManager.isBalanceEmpty()
            phoneCallManager.setVolumeMute(mute)
            binding?.muteLayout?.isSelected = mute
            if (mute) {
                ToastUtil.showToastResource(this, R.string.lago_im_voice_call_mute_tips)
            }
        }
        // Answering goes through the record-audio permission check and then a recharge reminder
        // before answer is called.
        binding?.answerLayout?.setOnClickListener { checkRecordPermission() }
        binding?.giftIcon?.setOnClickListener { showGiftDialog() }
        binding?.recycleView?.adapter = chatAdapter
        binding?.recycleView?.layoutManager = LinearLayoutManager(this).apply {
            // stackFromEnd keeps a short list pinned to the bottom, next to the controls.
            stackFromEnd = true
        }
        // Registered only after the views and click handlers exist, because the callbacks write
        // through binding.
        phoneCallManager.addListener(this)
        var statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        // Falls back to 44dp when ScreenUtils reports no positive height.
        if (statusBarHeight <= 0) {
            statusBarHeight = 44.dpToPx()
        }
        binding?.userProfileLayout?.setMarginTop(statusBarHeight)
    }

    private fun initChat() {
        // The chat is keyed by the peer uid and the current user id, both as strings.
        chatHelper = ChatSession(targetUid.toString(), AccountFacade.getCurrentUserId().toString())
        chatHelper?.connect(this, onChatMessageUpdate = Consumer {
            // The callback may arrive off the main thread, and handleIncomingMessage changes the
            // adapter, so it is posted with runOnUiThread.
            runOnUiThread { handleIncomingMessage(it) }
        })
    }

    private fun refreshChatList() {
        runOnUiThread { scrollToBottom() }
    }

    private fun scrollToBottom() {
        binding?.recycleView?.scrollToLastItem()
    }

    private fun handleIncomingMessage(msg: ChatMessageBase) {
        // Only messages of type "gift" are handled; every other incoming type is dropped here.
        if (msg.getImpl()?.getType() == "gift") {
            handleGiftMessage(msg)
        }
    }

    private fun handleGiftMessage(message: ChatMessageBase) {
        var found = false
        // Linear scan by equality on item.value. A message already listed is updated in place and
        // re-notified rather than appended again, and every matching row is updated, not just the
        // first.
        chatAdapter.dataSource.items.forEachIndexed { index, item ->
            if (item.value == message) {
                MessageItemFactory.setMessage(item, message)
                chatAdapter.notifyItemChanged(index)
                found = true
            }
        }
        if (!found) {
            // A new gift is appended to the adapter and saved to MessageStore so a later replay
            // restores it; if the factory returns null, nothing is added or saved.
            ChatItemFactory.createGiftMessage(message)?.let {
                chatAdapter.dataSource.add(it)
                MessageStore.addMessage(VoiceCallMessage(message))
                refreshChatList()
            }
        }
    }

    private fun sendGift(gift: GiftBean?) {
        if (gift == null) {
            return
        }
        // Tags the gift with "real_time_voice"; a null result sends nothing.
        chatHelper?.createGiftMessage(gift, "real_time_voice")?.let {
            sendMessage(it)
        }
    }

    private fun sendMessage(message: ChatMessageBase?) {
        if (message == null) {
            return
        }
        // Only failures are acted on; a successful send does nothing in this callback.
        chatHelper?.sendMessage(message) { success, chatMessage, e ->
            if (!success) {
                onSendFailed(chatMessage, e)
            }
        }
    }

    private fun onSendFailed(message: ChatMessageBase, e: Throwable?) {
        // A ChatSendError with code 101001 opens the recharge dialog, any other ChatSendError
        // shows the upload-failure toast, and any other throwable, null included, shows the
        // network-error toast.
        if (e is ChatSendError) {
            // insufficient balance
            if (e.errorCode == 101001) {
                openRechargePage()
            } else {
                ToastUtil.showToastResource(
                    this,
                    R.string.lago_im_file_upload_fial
                )
            }
        } else {
            ToastUtil.showToastResource(
                this,
                R.string.ludo_play_net_error
            )
        }
    }

    private fun checkRecordPermission() {
        // Deferred as a lambda so it can run at once or after a permission grant.
        val block = {
            PhoneCallSession.getInstance().getPhoneCallOrNull()?.let { call ->
                val peer = call.inComingData
                var price = 0
                // The price shown is payPerMinute only when the current user is the payer;
                // otherwise the reminder gets 0.
                if (peer != null && peer.payUserId == AccountFacade.getCurrentUserId()) {
                    price = peer.payPerMinute
                }
                RechargeDialogHelper.showRechargeReminder(
                    this,
                    price,
                    object : ConfirmListener {
                        // The call is answered only on confirm; cancel does nothing.
                        override fun onConfirm() { PhoneCallSession.getInstance().answer(targetUid, call) }
                        override fun onCancel() {}
                    }
                )
            }
        }
        if (PermissionChecker.isPermissionGranted(this, "record_audio")) {
            block()
        } else {
            PermissionChecker.requestPermission(
                this,
                "record_audio",
                getString(R.string.lago_record_permission_request)
            )
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe(
                    { handlePermissionResult(it, block) },
                    { onErrorIgnored(it) }
                )
        }
    }

    /**
     * Errors from the permission request are dropped, so the call is simply not answered.
     */
    private fun onErrorIgnored(i: Throwable) {}

    private fun handlePermissionResult(
        isGranted: Boolean,
        answerAction: () -> Unit?
    ) {
        // A denial does nothing; the answer button stays visible for another try.
        if (isGranted) {
            answerAction()
        }
    }

    override fun onCallClosed() {
        // Not cancelable, so the dialog can only be closed with OK, which hangs up with
        // connect_time_out and finishes.
        LoadingDialog(this).apply {
            setTitleRes(R.string.tips)
            setMessageRes(R.string.lago_im_call_connect_fail_tips)
            setPositiveButtonRes(R.string.button_ok) { dialog, _ ->
                PhoneCallSession.getInstance()
                    .hangUpWithReason("overtime_cancel", suffixReason = "connect_time_out")
                dialog.dismiss()
                finish()
            }
            setCancelable(false)
            show()
        }
        // Whether or not OK is tapped, the same hang-up and finish are posted to run 5000 ms
        // later.
        binding?.root?.postDelayed({
            PhoneCallSession.getInstance()
                .hangUpWithReason("overtime_cancel", suffixReason = "connect_time_out")
            finish()
        }, 5000)
    }

    override fun onError(code: Int, errorMsg: String) {
        // Specific codes are checked first. 50704 opens the recharge dialog and returns without
        // hanging up or finishing, while the next three show fixed texts through showErrorDialog.
        if (code == 50704) {
            RechargeDialog.showInsufficientDialog(this, "im_voice_call")
            return
        }
        if (code == 122501) {
            showErrorDialog(code, getString(R.string.lago_im_voice_call_avoid_harassment_tips))
            return
        }
        if (code == 11001100) {
            showErrorDialog(code, getString(R.string.lago_im_llegal_injunction))
            return
        }
        if (code == 11001401) {
            showErrorDialog(code, getString(R.string.lago_im_voice_call_block_tips))
            return
        }
        // Server text is used only when the code is positive and the text is non-empty. For
        // example, code -1, or code 500 with an empty message, falls back to the generic failure
        // text.
        val msg =
            if (code > 0 && errorMsg.isNotEmpty()) errorMsg else getString(R.string.lago_im_call_fail_tips)
        showErrorDialog(code, msg)
    }

    private fun showErrorDialog(code: Int, msg: String) {
        // Every error dialog hangs up with suffix on_error_<code> (for example on_error_122501)
        // and finishes; it is not cancelable, so OK is its only way out.
        LoadingDialog(this).apply {
            setTitleRes(R.string.tips)
            setMessage(msg)
            setPositiveButtonRes(R.string.button_ok) { dialog, _ ->
                PhoneCallSession.getInstance()
                    .hangUpWithReason("unknown", suffixReason = "on_error_$code")
                dialog.dismiss()
                finish()
            }
            setCancelable(false)
            show()
        }
    }

    override fun onStatusChanged(callStatus: CallStatus) {
        // Status callbacks may come off the main thread, so view changes are posted with
        // runOnUiThread.
        runOnUiThread {
            when (callStatus) {
                CallStatus.WAIT_FOR_ANSWER -> showWaitingForAnswer()
                CallStatus.ON_CALLING -> showCallingState()
                // Entering ON_CALL also requests the call record, whose LiveData drives
                // onCountdownChanged and the bonus overlay.
                CallStatus.ON_CALL -> {
                    showOnCallState()
                    callViewModel.requestCallRecord()
                }

                // A hang-up closes the screen with no dialog.
                CallStatus.ON_HANG_UP -> finish()
                // Connecting reuses the calling layout and then replaces its dialing text.
                CallStatus.ON_CONNECT -> showConnecting()
                else -> {}
            }
        }
    }

    override fun onProfitUpdated(profit: Double) {
        // Ignored unless on call, so the profit and duration views appear only during a call.
        if (PhoneCallSession.getInstance().isOnCall()) {
            binding?.profitLayout?.visibility = View.VISIBLE
            // Uses default-locale grouping; for example, 1234.5 becomes "1,234.5" in a US locale.
            binding?.profitText?.text = NumberFormat.getInstance().format(profit)
        }
    }

    override fun onDurationChanged(duration: Long) {
        if (PhoneCallSession.getInstance().isOnCall()) {
            binding?.callTimeLayout?.visibility = View.VISIBLE
            binding?.callDurationText?.text = TextFormatter.formatClock(duration)
        }
    }

    override fun onCallData(data: PhoneCallHeartBeatBean) {
        // Skipped whenever MessageStore.hasTypedMessage() is true. Otherwise the heartbeat data
        // becomes an InsufficientMessage row, saved for replay and scrolled into view.
        if (MessageStore.hasTypedMessage()) {
            return
        }
        val message = InsufficientMessage(data)
        addMessage(message)
        MessageStore.addMessage(VoiceCallMessage(message))
        refreshChatList()
    }

    override fun onCallStarted() {
        // Same dialog plus 5-second auto hang-up pattern as onCallClosed, but with the timeout
        // text and the time_out suffix.
        LoadingDialog(this).apply {
            setTitleRes(R.string.tips)
            setMessageRes(R.string.lago_im_call_timeout_tips)
            setPositiveButtonRes(R.string.button_ok) { dialog, _ ->
                PhoneCallSession.getInstance()
                    .hangUpWithReason("overtime_cancel", suffixReason = "time_out")
                dialog.dismiss()
                finish()
            }
            setCancelable(false)
            show()
        }
        binding?.root?.postDelayed({
            PhoneCallSession.getInstance()
                .hangUpWithReason("overtime_cancel", suffixReason = "time_out")
            finish()
        }, 5000)
    }

    private fun showHangUpDialog() {
        LoadingDialog(this).apply {
            setTitleRes(R.string.tips)
            setMessageRes(R.string.lago_im_voice_call_hang_up_tips)
            setPositiveButtonRes(R.string.button_ok) { dialog, _ ->
                if (PhoneCallSession.getInstance().isOnCall()) {
                    PhoneCallSession.getInstance()
                        .hangUpWithReason("hand_up", suffixReason = "hang_up_case_self")
                } else {
                    PhoneCallSession.getInstance()
                        .hangUpWithReason("reject", suffixReason = "hang_up_case_self")
                }
                dialog.dismiss()
                finish()
            }
            // Cancel and outside touches only dismiss the dialog; the call goes on.
            setNegativeButtonRes(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            setCancelable(true)
            show()
        }
    }

    // refreshes the bonus overlay once a second while it is shown
    private fun updateCountdown() {
        if (overlayBinding == null) {
            return
        }
        // Returns without reposting when there is no current call, which stops the ticking.
        val countdown = callViewModel.getCurrentCall() ?: return
        // getRemainingSeconds is treated as milliseconds here and in onCountdownChanged; dividing
        // by 1000 turns 45_500 into 45.
        val seconds = callViewModel.getRemainingSeconds() / 1000
        // Removing any pending tick before possibly reposting keeps at most one tick queued, even
        // when showOverlay calls this while a tick is pending.
        binding?.root?.removeCallbacks(countdownRunnable)
        if (seconds > 60000) {
            return
        }
        // A negative remainder asks the view model for a fresh call update and stops ticking.
        if (seconds < 0) {
            callViewModel.requestCallUpdate()
            return
        }
        // Posted before the texts are set; ticking goes on until the overlay is cleared, there is
        // no current call, or the remainder turns negative.
        binding?.root?.postDelayed(countdownRunnable, 1000)
        overlayBinding?.tipsText?.text = getString(
            R.string.lago_phone_call_bonus_reward_tips,
            seconds.toString()
        )
        overlayBinding?.earnGemText?.text =
            NumberFormat.getInstance().format(countdown.countdownPeriod.rewardNum)
    }

    private fun showConnecting() {
        showCallingState()
        binding?.dialingText?.text = getString(R.string.lago_im_connect_ing)
    }

    private fun showCallingState() {
        // Calling layout: hides the controls, chat, gift button and in-call profile, and shows the
        // dial area, dial profile and album banner.
        binding?.bottomAreaLayout?.visibility = View.GONE
        binding?.recycleParent?.visibility = View.GONE
        binding?.giftIcon?.visibility = View.GONE
        binding?.userProfileLayout?.visibility = View.GONE
        binding?.userProfileDialLayout?.visibility = View.VISIBLE
        binding?.dialLayout?.visibility = View.VISIBLE
        binding?.bannerAlbum?.visibility = View.VISIBLE
        binding?.dialingText?.text = getString(R.string.lago_im_waiting_to_answer)
    }

    private fun showWaitingForAnswer() {
        // INVISIBLE rather than GONE keeps dialLayout's space, so its position, which setupBanner
        // reads, stays the same.
        binding?.dialLayout?.visibility = View.INVISIBLE
        binding?.recycleParent?.visibility = View.GONE
        binding?.giftIcon?.visibility = View.GONE
        binding?.userProfileLayout?.visibility = View.GONE
        binding?.userProfileDialLayout?.visibility = View.VISIBLE
        binding?.bannerAlbum?.visibility = View.VISIBLE
        binding?.bottomAreaLayout?.visibility = View.VISIBLE
        binding?.answerLayout?.visibility = View.VISIBLE
        binding?.hangUpLayout?.visibility = View.VISIBLE
        // Incoming-call layout: answer and hang-up are shown, and the mic and speaker toggles are
        // hidden.
        binding?.muteLayout?.visibility = View.GONE
        binding?.closeMicLayout?.visibility = View.GONE
    }

    private fun showOnCallState() {
        binding?.dialLayout?.visibility = View.INVISIBLE
        binding?.bannerAlbum?.visibility = View.INVISIBLE
        binding?.bannerPosText?.visibility = View.GONE
        binding?.bottomAreaLayout?.visibility = View.VISIBLE
        binding?.recycleParent?.visibility = View.VISIBLE
        binding?.giftIcon?.visibility = View.VISIBLE
        binding?.answerLayout?.visibility = View.GONE
        binding?.hangUpLayout?.visibility = View.VISIBLE
        binding?.muteLayout?.visibility = View.VISIBLE
        binding?.closeMicLayout?.visibility = View.VISIBLE
        binding?.userProfileDialLayout?.visibility = View.GONE
        binding?.userProfileLayout?.visibility = View.VISIBLE
        // Toggle selection is re-read from the session each time this layout is shown.
        binding?.closeMicLayout?.isSelected = PhoneCallSession.getInstance().isJoined()
        binding?.muteLayout?.isSelected = PhoneCallSession.getInstance().isBalanceEmpty()
    }

    private fun showGiftDialog() {
        // The dialog may pass a null gift, which sendGift ignores.
        GiftDialog(this, object : GiftCallback {
            override fun onGiftSelected(data: GiftBean?) {
                sendGift(data)
            }
        }).show()
    }

    private fun openRechargePage() {
        RechargeDialog.showInsufficientDialog(this, "im_voice_call")
    }

    @SuppressLint("SetTextI18n")
    private fun setupBanner() {
        val adapter = AlbumAdapter()
        binding?.bannerAlbum?.setGalleryStyle(68, 0.68f)
        // Reads the current LiveData value once instead of observing it; setupBanner runs again
        // every time onCallInfoChanged fires.
        val profile = callViewModel.callInfoLiveData.value as UserProfileDetail?
        val albumImages = profile?.albumImages
        // Shows a 1-based position only while the banner is visible and has images, so index 2 of
        // 5 gives "(3/5)"; otherwise the text is cleared.
        val updatePosition = { it: Int ->
            if ((if (binding?.bannerAlbum != null) binding?.bannerAlbum?.visibility == View.VISIBLE else false) &&
                albumImages != null && albumImages.isNotEmpty()
            ) {
                binding?.bannerPosText?.text =
                    "(" + (it + 1) + "/" + albumImages.size + ")"
            } else {
                binding?.bannerPosText?.text = ""
            }
        }
        // Called once for the first page, because the page-change listener only fires on later
        // changes.
        updatePosition(0)
        adapter.setData(albumImages)
        binding?.bannerAlbum?.setBannerAdapter(adapter)
        binding?.bannerAlbum?.setStopLoopAfterManual(true)
        binding?.bannerAlbum?.addPageChangeListener(updatePosition)
        // Without images the banner is 30% of screen height; for example, 2000 px gives 600.
        if (albumImages == null || albumImages.isEmpty()) {
            val bannerHeight = (ScreenUtils.getScreenHeight(this) * 0.3).toInt()
            binding?.bannerAlbum?.layoutParams?.height = bannerHeight
        } else {
            // With images the banner fills the gap between the bottom of the dial profile and the
            // top of the dial layout, capped at 0.94667 of screen height. For example, dialTop
            // 1500, profileTop 200 and height 300 give 1000, which is below the 1893 cap for a
            // 2000 px screen. Before layout, y and height are 0, so available can be 0.
            val dialTop = (binding?.dialLayout?.y ?: 0f).toInt()
            val profileTop = (binding?.userProfileDialLayout?.y ?: 0f).toInt()
            val profileHeight = binding?.userProfileDialLayout?.height ?: 0
            val available = dialTop - (profileTop + profileHeight)
            val maxHeight = (ScreenUtils.getScreenHeight(this) * 0.94667).toInt()
            binding?.bannerAlbum?.layoutParams?.height = minOf(available, maxHeight)
        }
    }

    private fun observeViewModel() {
        // Registered before fetchCallInfo below, so the fetched profile reaches onCallInfoChanged.
        callViewModel.callDetailLiveData.observe(this) {
            onCallInfoChanged(it)
        }
        // Replays saved messages into the still-empty adapter: gifts go through the same
        // handleGiftMessage path as live ones, and balance notices are appended directly.
        val messages = MessageStore.getMessages()
        messages.forEach {
            val data = it.data
            if (data is ChatMessageBase && data.getImpl()?.getType() == "gift") {
                handleGiftMessage(
                    data
                )
            }
            if (data is InsufficientMessage) {
                addMessage(data)
            }
        }
        // Positive values can trigger the reward popup; every value leads on to the overlay fade
        // and the delayed record refresh.
        callViewModel.balanceLiveData.observe(this) {
            onProfitChanged(it)
        }
        callViewModel.callRecordLiveData.observe(this) {
            onCountdownChanged(it)
        }
        callViewModel.fetchCallInfo()
        // UidHolder events are delivered on the main thread and disposed at ON_DESTROY.
        RxBus.getInstance().ofType(UidHolder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        lifecycle,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe({ onUserBlocked(it) }, EMPTY_ERROR_CONSUMER)
    }

    private fun onUserBlocked(t: UidHolder) {
        if (t.targetUid == targetUid.toString()) {
            // Only hangs up; this method does not finish the screen itself.
            PhoneCallSession.getInstance().hangUpWithReason("unknown", suffixReason = "user_block")
        }
    }

    private fun onCallInfoChanged(callDetail: BaseUserInfo) {
        // Caller views are bound before setupBanner, which reads dial-area positions.
        bindCallerInfo(callDetail)
        updateNameAndSignature()
        setupBanner()
        updateAvatarVisibility()
    }

    private fun onProfitChanged(it: Double) {
        showBalanceReminder(it)
    }

    private fun showBalanceReminder(it: Double) {
        // remindCall runs after the reward popup, as its callback, or at once when no popup is
        // shown.
        val remindCall = { onOverlayDelayElapsed() }
        // The popup appears only for a positive amount while the gem icon is visible.
        if (it > 0 && binding?.gemIcon?.visibility == View.VISIBLE) {
            BonusRewardAnimator.showRewardPopup(
                overlayBinding?.root,
                binding?.gemIcon,
                it,
                remindCall
            )
        } else {
            remindCall()
        }
    }

    private fun onOverlayDelayElapsed() {
        fadeOutOverlay()
        // After 20 s the call record is requested again, which feeds onCountdownChanged and
        // restarts the overlay cycle.
        binding?.root?.postDelayed({
            callViewModel.requestCallRecord()
        }, 20000)
    }

    private fun addMessage(message: InsufficientMessage) {
        val item = ChatItemFactory.createCustomMessage(message)
        chatAdapter.dataSource.add(item)
    }

    // shows the bonus overlay one minute before the remaining time runs out
    private fun onCountdownChanged(it: Pair<*, *>) {
        // Treated as milliseconds: 150_000 shows the overlay after 90_000 ms, 40_000 shows it at
        // once, and 0 or less schedules nothing.
        val seconds = callViewModel.getRemainingSeconds()
        if (seconds <= 0) {
            return
        }
        val showDelay = if (seconds > 60_000) seconds - 60_000 else 0
        binding?.root?.postDelayed({
            showOverlay()
            // A heartbeat is sent each time the overlay is due.
            PhoneCallSession.getInstance().sendHeartbeat()
        }, showDelay)
    }

    private fun showOverlay() {
        val overlayHeight = 80.dpToPx()
        // Outside a call no overlay is created and no countdown starts.
        if (!PhoneCallSession.getInstance().isOnCall()) {
            return
        }
        // Inflates only once; later calls only refresh the countdown.
        if (overlayBinding == null) {
            overlayBinding = PhoneCallBonusBinding.inflate(layoutInflater)
            (window.decorView as? ViewGroup)?.addView(overlayBinding!!.root)
            overlayBinding?.root?.layoutParams?.height = overlayHeight
            overlayBinding?.root?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT

            val slideIn = AnimationUtils.loadAnimation(this, R.anim.lago_left_in)
            // Places the overlay 32dp above bottomAreaLayout. For example, at density 3 with top
            // 1800 px, y = 1800 - 240 - 96 = 1464.
            val y = binding!!.bottomAreaLayout.top - overlayHeight - 32.dpToPx()
            overlayBinding!!.root.y = y.toFloat()
            overlayBinding?.root?.startAnimation(slideIn)
            overlayBinding?.root?.visibility = View.VISIBLE
        }
        updateCountdown()
    }

    private fun fadeOutOverlay() {
        if (overlayBinding == null) {
            return
        }
        val remaining = callViewModel.getRemainingSeconds()
        // The overlay stays while the remainder is within 0..60_000 ms and fades only outside that
        // range.
        if (remaining in 0..60_000) {
            return
        }
        val fadeOut = AnimationUtils.loadAnimation(this, R.anim.lago_alpha_out).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                // The binding is cleared only when the fade ends, so until then updateCountdown
                // keeps running and showOverlay does not inflate a second overlay.
                override fun onAnimationEnd(animation: Animation?) {
                    overlayBinding?.root?.let {
                        (window.decorView as? ViewGroup)?.removeView(it)
                        overlayBinding = null
                    }
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
        overlayBinding?.root?.startAnimation(fadeOut)
    }

    private fun bindCallerInfo(callInfo: BaseUserInfo) {
        binding?.userNickText?.text = callInfo.nickname
        binding?.avatar?.setAvatar(callInfo.avatar)
        binding?.avatarDial?.setAvatar(callInfo.avatar)
        binding?.userNickDialText?.text = callInfo.nickname
        // Tapping the in-call avatar behaves like back.
        binding?.avatar?.setOnClickListener { onBackPressed() }
        updateGenderAge(callInfo.gender, callInfo.age)
    }

    private fun updateGenderAge(gender: Int?, age: Int?) {
        // Shown when either value is present, with a missing one defaulting to 0; the else branch
        // hides only genderLabel and leaves genderLabelDial as it is.
        if (gender != null || age != null) {
            binding?.genderLabel?.visibility = View.VISIBLE
            binding?.genderLabel?.setGender(gender ?: 0)
            binding?.genderLabel?.setAge(age ?: 0)
            binding?.genderLabel?.visibility = View.VISIBLE
            binding?.genderLabelDial?.setAge(age ?: 0)
            binding?.genderLabelDial?.setGender(gender ?: 0)
        } else {
            binding?.genderLabel?.visibility = View.GONE
            binding?.genderLabel?.visibility = View.GONE
        }
    }

    private fun updateNameAndSignature() {
        // The call token is shown as the distance text.
        val distanceText = callViewModel.getCallToken()
        val locationText = callViewModel.getCallInfoText()
        // The divider is hidden when either text is empty and is never shown again here.
        if (locationText.isEmpty() || distanceText.isEmpty()) {
            binding?.divider?.visibility = View.GONE
        }
        if (distanceText.isEmpty()) {
            binding?.distanceText?.visibility = View.GONE
        } else {
            binding?.distanceText?.visibility = View.VISIBLE
            binding?.distanceText?.text = distanceText
        }
        if (locationText.isEmpty()) {
            binding?.cityText?.visibility = View.GONE
        } else {
            binding?.cityText?.visibility = View.VISIBLE
            binding?.cityText?.text = locationText
        }
    }

    private fun updateAvatarVisibility() {
        // The dial avatar is hidden whenever the view model reports extra info.
        if (callViewModel.hasExtraInfo()) {
            binding?.avatarDial?.visibility = View.GONE
        } else {
            binding?.avatarDial?.visibility = View.VISIBLE
        }
    }

    companion object {
        const val TARGET_UID_KEY: String = "target_uid"
        const val FROM_KEY: String = "key_from"
        /**
         * A null from is stored as an empty string.
         */
        fun start(context: Context, targetUid: Long, from: String? = "im") {
            val intent = Intent(context, PhoneCallActivity::class.java)
            intent.putExtra(TARGET_UID_KEY, targetUid)
            intent.putExtra(FROM_KEY, from ?: "")
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
