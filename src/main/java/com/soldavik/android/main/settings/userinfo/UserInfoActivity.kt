/*
 * Shows a user's profile screen, either another user's or the signed-in user's own. The companion
 * object packs a UserInfo, a friend flag and a source tag into the Intent, and onCreate reads them
 * back before it builds any views. Profile detail arrives through ImChatViewModel.chatInfo, which
 * is reloaded on every onResume. Each emission refreshes the stats, the basic info, the voice card
 * and a one-time visit report. Album URLs flow through viewModel.imageUrls into five thumbnail
 * views and the ViewPager2 adapter, whose page selection is mirrored back onto the thumbnails. The
 * voice card keeps isVoicePlaying and voiceSecondsLeft in step with VoicePlayer callbacks, and the
 * moments list is driven by MomentFeed's paging state.
 */
package com.soldavik.android.main.settings.userinfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.soldavik.android.R
import com.soldavik.android.main.social.message.models.MessageSessionViewModel
import com.dallerel.library.webview.SystemBarUtils
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import account.AccountFacade
import account.UserInfo
import account.isMale
import analytics.AnalyticsEvents
import app.animation.AnimatorHelper
import com.uber.autodispose.AutoDispose
import app.bean.PropInfoBean
import app.hub.ImageUrlHelper
import app.chat.GifEffect
import app.chat.SayHiManager
import app.permission.ClipboardUtils
import app.common.ClickThrottle
import app.common.ClickUtils
import app.common.ResourceUri
import app.common.localizedName
import app.common.localizedItemName as localizedName
import app.ui.binding2.UserProfileBinding
import decoration.ListItemSpacingDecoration
import app.dialog4.ConfirmDialog
import app.datepicker.addCancelButton
import app.datepicker.addConfirmButton
import paging.LoadResult
import app.friend.FriendsManager
import app.reward.GiftBean
import app.chat2.ChatManager
import app.image3.ImageLoader
import app.choice.NamedIcon
import app.popup.MedalTipPopup
import app.model.UserRequests
import app.model.UserProfileDetail
import app.options.ImageOptions
import app.chat.ui.UserActionPopup
import app.profile2.ExtraBundle as AlbumExtras
import app.profile2.ImageGridAdapter
import app.profile2.MomentFeed
import app.view.smoothScrollToTop
import app.relation.RelationHelper
import app.online.UserInfoRepository
import app.online.UserProfileRepository
import usertask.RewardManager
import app.rx.observeOnMain
import app.chat.strategy.StrategyChatCollector
import ui.toast.ToastUtil
import app.util.ActivityTracker
import app.image2.ImageTransforms
import app.time.ImPrefs
import app.time.WindowHelper
import app.time.dpToPx
import app.time.setMarginTop
import chat.viewmodel.ImChatViewModel
import app.voiceplayer.VoicePlayer
import kotlin.jvm.JvmStatic
import kotlin.math.abs

/**
 * Registered as a VoicePlayer listener in setupViews and removed again in onDestroy, so playback
 * callbacks reach onStateChanged only between those two points.
 */
class UserInfoActivity : AppCompatActivity(), VoicePlayer.PlaybackStateListener  {
    /**
     * Created in onCreate; most reads use safe calls, but a few spots use !! and rely on onCreate
     * having already run.
     */
    private var binding: UserProfileBinding? = null
    internal fun getBinding(): UserProfileBinding? = binding
    /**
     * Read from the Intent in readIntentExtras and may be replaced in updateUserInfoFromData; when
     * it is null, most actions fall back to user id 0 or an empty id string.
     */
    var userInfo: UserInfo? = null // 用户信息
    /**
     * Set when a say-hi gift starts and cleared only by the stopAnimation callback in sendSayHi,
     * so taps that arrive in between are ignored.
     */
    private var isSayingHi = false

    // 记录是否已经触发过主页访问策略采集，避免重复采集
    private var hasTrackedView = false

    /**
     * Built directly along with the activity instead of through a ViewModel provider, so a
     * recreated activity starts with an empty instance and relies on onResume to load data again.
     */
    private val viewModel = ImChatViewModel()
    /**
     * Source tag sent with analytics events and with friend requests; it stays "other" when the
     * Intent carries none.
     */
    var fromSource = "other"
    /**
     * Holds the avatar view followed by the four album thumbnails in display order, so index i
     * matches both item i of the URL list built in updateAlbums and page i of vpUserAlbum.
     */
    private val avatarViews = ArrayList<ImageView?>()
    private var imagePagerAdapter: ImageGridAdapter?=null

    /**
     * Supplies both the RecyclerView adapter and the paging state (feedState) that the
     * moments-list methods below read and drive.
     */
    private val contentAdapter = MomentFeed()
    //声音
    private var isVoicePlaying = false
    /**
     * Counted down once per tick by updateVoiceCountdown; when it drops below zero, the countdown
     * stops and the formatted duration is shown again.
     */
    private var voiceSecondsLeft = 0//声音剩余时间
    /**
     * Posted on binding.root with a one-second delay, so each run schedules the next tick.
     */
    private val countdownRunnable = Runnable { updateVoiceCountdown() }
    /**
     * Entry points for opening a profile; launchByUserId and launchWithExtras both end in
     * startProfileActivity, while createIntent only builds an Intent.
     */
    companion object Navigator {
        private const val EXTRA_USER_INFO = "extra_user_info"
        private const val EXTRA_IS_FRIEND = "extra_is_friend"
        private const val EXTRA_FROM = "extra_from"
        /**
         * Lives in the companion object, so a single throttle is shared by every launch that goes
         * through startProfileActivity.
         */
        private val clickThrottle = ClickThrottle(500)

        /**
         * 创建打开用户主页的 Intent
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            userId: Long,
            from: String?
        ): Intent {
            // Prefers the cached profile; on a cache miss it sends a blank UserInfo that carries
            // only the id, and the screen fills the rest from chatInfo later. This path adds no
            // friend flag, so setupViews starts with the not-friend state.
            var userInfo = UserInfoRepository.userCache.getUserSync(userId)
            if (userInfo == null) {
                userInfo = UserInfo()
                userInfo.userId = userId
            }
            val intent = Intent(context, UserInfoActivity::class.java)
            intent.putExtra(EXTRA_USER_INFO, userInfo)
            intent.putExtra(EXTRA_FROM, from)
            return intent
        }
        @JvmStatic
        fun launchByUserId(context: Context, userId: Long, isFriend: Boolean = false, from: String = "other") {
            // Id 0 and the signed-in user's own id are ignored here, so the own profile can only
            // be opened through launchWithExtras or createIntent.
            if (userId == 0L || userId == AccountFacade.getCurrentUserId()) return
            // Looks the profile up in RelationHelper's cache rather than UserInfoRepository's,
            // falling back to a UserInfo that holds only the id.
            val userInfo = RelationHelper.getCachedProfile(userId) ?: UserInfo().apply { this.userId = userId }
            launchWithExtras(context,userInfo,isFriend,from)
        }

        @JvmStatic
        fun launchWithExtras(context: Context,
                                                 userInfo: UserInfo,
                                                 isFriend: Boolean = false,
                                                 from: String = "other", extras: Bundle? = null) = startProfileActivity(context, userInfo, isFriend, from, extras)

        /**
         * 辅助方法：启动逻辑
         */
        private fun startProfileActivity(
            context: Context,
            userInfo: UserInfo,
            isFriend: Boolean,
            from: String,
            extras: Bundle?
        ) {
            // 防抖校验
            if (clickThrottle.tryPass()) return
            val intent = Intent(context, UserInfoActivity::class.java)
            // Copied first so that the user, friend and source extras written next replace any
            // entries with the same keys in the caller's bundle.
            extras?.let{ intent.putExtras(it)  }
            intent.putExtra(EXTRA_USER_INFO, userInfo)
            intent.putExtra(EXTRA_IS_FRIEND, isFriend)
            intent.putExtra(EXTRA_FROM, from)
            // 从动态进入时，关闭栈中已有的用户主页
            if ("moment" == from) {
                // Finishes every profile screen that ActivityTracker still lists before starting
                // the new one, so opening a profile from a moment leaves at most the new one in
                // the stack.
                ActivityTracker.getActivities().forEach { activity ->
                    if (activity is UserInfoActivity) {
                        activity.finish()
                    }
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * Does nothing when the voice certificate has no audio URL. The countdown is not started here;
     * it starts when VoicePlayer reports state 2 to onStateChanged.
     */
    private fun playVoice() {
        val voiceCert = viewModel.chatInfo.value?.voiceCert
        val url = voiceCert?.audioUrl.orEmpty()
        if (url.isEmpty()) return
        VoicePlayer.getInstance().playUrl(url)
        isVoicePlaying = true
        // stopVoiceAnimation starts the lottie animation and switches the icon to its stop image,
        // which gives the card its playing look.
        stopVoiceAnimation()
    }

    /**
     * Removing pending callbacks first keeps a second call from doubling the tick rate. With a
     * 3-second clip the label reads 3'', 2'', 1'', 0'' one second apart; then the counter is -1
     * and resetVoiceUi restores the formatted duration.
     */
    private fun updateVoiceCountdown() {
        binding?.root?.removeCallbacks(countdownRunnable)
        if (voiceSecondsLeft <0) {
            resetVoiceUi()
            return
        }
        binding?.voiceCertificateLayout?.tvDuration?.text = "${voiceSecondsLeft}''"
        voiceSecondsLeft--
        binding?.root?.postDelayed(countdownRunnable, 1000)
    }

    /**
     * Stops the shared player and resets the play icon; the duration label is reset separately, by
     * resetVoiceUi.
     */
    private fun stopVoice() {
        VoicePlayer.getInstance().stop()
        isVoicePlaying = false
        stopVoicePlayback()
    }

    /**
     * Restores the static duration text and cancels any tick still queued.
     */
    private fun resetVoiceUi() {
        val voiceCert = viewModel.chatInfo.value?.voiceCert
        binding?.voiceCertificateLayout?.tvDuration?.text = voiceCert?.formatDuration().orEmpty()
        binding?.root?.removeCallbacks(countdownRunnable)
    }

    /**
     * On success the chat session with this user is cleared, the session list is reloaded, the
     * button flips to the not-friend state and the voice-call tips flag is reset; on failure only
     * a toast is shown.
     */
    private fun deleteFriend() {
        FriendsManager.instance.unfriend(userInfo?.userId ?: 0L, this){
            if (it) {
                ChatManager.getInstance().clearSession(userInfo?.userId?.toString()?:"")
                initMessageViewModel()
                updateFriendButton(false)
                ImPrefs.setHasShowVoiceCallTips(userInfo?.userId?.toString(),false)
            } else {
                ToastUtil.showToastResource(this, R.string.ludo_im_fail_to_delete_friends)
            }
        }

    }

    /**
     * Called from onResume, so every return to the screen reloads chatInfo and triggers
     * onUserDataChanged again.
     */
    private fun bindUserId()= viewModel.loadChatInfo(userInfo?.userId)

    private fun initMessageViewModel() {
        // The viewModels() delegate takes the ViewModel from this activity's ViewModelStore, so
        // reloadSessions acts on the same instance that any other viewModels() lookup in the
        // activity gets.
        val messageViewModel: MessageSessionViewModel by viewModels()
        messageViewModel.reloadSessions()
    }

    @SuppressLint("CheckResult")
    internal fun openPersonalInfo() {
        // When userInfo is null, the id passed here is the string "null", because toString is
        // applied to a nullable Long.
        SayHiManager.openChat(
            this,
            userInfo?.userId.toString(),
            "personal_info"
        )
    }


    /**
     * 是否为自己的主页
     */
    private fun isSelfProfile(): Boolean {
        // The local copy lets the null check smart-cast the mutable property.
        val info = userInfo
        return info != null && AccountFacade.isUserIdMatch(info.userId)
    }

    private fun stopVoiceAnimation() {
        binding?.voiceCertificateLayout?.lottieAnimation?.playAnimation()
        binding?.voiceCertificateLayout?.iconPlay?.setImageResource(R.drawable.lago_voice_read_stop_play)
    }

    /**
     * Callbacks for any other data source reset this card, since the shared player may be playing
     * audio started elsewhere. For this card's URL, state 2 starts the countdown, states 1 and 4
     * reset the card, and every other state is ignored.
     */
    override fun onStateChanged(dataSource: String?, playbackState: Int) {
        val url = viewModel.chatInfo.value?.voiceCert?.audioUrl.orEmpty()
        if (url != dataSource) {
            stopVoicePlayback()
            resetVoiceUi()
            isVoicePlaying = false
            return
        }
        when (playbackState) {
            1 -> {
                stopVoicePlayback()
                resetVoiceUi()
                isVoicePlaying = false
            }
            2 -> {
                stopVoiceAnimation()
                // A missing duration gives 0, so the label shows 0'' for one tick and then resets.
                voiceSecondsLeft = viewModel.chatInfo.value?.voiceCert?.audioDuration?.toInt() ?: 0
                updateVoiceCountdown()
            }
            4 -> {
                stopVoicePlayback()
                resetVoiceUi()
                isVoicePlaying = false
            }
            else -> {
            }
        }
    }



    /**
     * The order matters: the binding must exist before the insets listener runs, and
     * readIntentExtras must run before initViews, because setupViews reads userInfo and
     * isSelfProfile.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserProfileBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        //状态栏留白
        WindowHelper.applyWindowInsetsListener(this, listener = { _, insets ->
            binding?.navBack?.setMarginTop(insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
        })
        readIntentExtras()
        initViews()
        contentAdapter.subscribe(this)
        //观察账号是否被冻结

        observeFrozenStatus()
    }

    override fun onDestroy() {
        // Reports the latest userInfo, which may already have been merged with the loaded detail.
        AnalyticsEvents.trackProfileExit(userInfo)
        VoicePlayer.getInstance().removeListener(this)
        super.onDestroy()
    }

    /**
     * Reloads the chat info on each resume so that returning from another screen rebinds the
     * profile with fresh detail.
     */
    override fun onResume() {
        super.onResume()
        bindUserId()
        contentAdapter.notifyIfChanged()
    }

    override fun onStop() {
        super.onStop()
        // Stops playback whenever the screen leaves view, so no audio keeps playing behind other
        // screens.
        VoicePlayer.getInstance().stop()
    }

    /** 观察账号是否被冻结 */
    private fun observeFrozenStatus(){
        // Skipped when userInfo is null. The request is disposed on ON_DESTROY, and errors are
        // swallowed, so the hint then keeps its layout state.
        userInfo?.let {
        UserRequests.getForbidInfo(it.userId.toString())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({ key ->
                showFrozenHint(key)
            }, { })
        }
    }

    /** 更新账号冻结提示 */
    private fun showFrozenHint(key:String){
        // An empty key hides the hint; a non-empty key that matches no case shows the view with
        // empty text.
        binding?.tvFrozen?.visibility = if(key.isNotEmpty()) View.VISIBLE else View.GONE
        binding?.tvFrozen?.text = when(key){
            "moment" -> getString(R.string.lago_frozen_post)
            "im" -> getString(R.string.lago_frozen_im_chat)
            "login" -> getString(R.string.lago_frozen_login)
            else -> ""
        }
    }




    /** 打招呼 */
    private fun sendSayHi(prop: PropInfoBean){
        // Checked and set before any asynchronous work, so double taps can't send two gifts.
        if(isSayingHi) return // 立即锁定

        isSayingHi = true
        val gift = GiftBean().apply {
            giftId = prop.id
            giftNameTrans = prop.nameTranslateTexts
            giftNum = 1
            giftImg = prop.resource?.icon ?: ""
        }
        // Throws if the binding is missing, since the icon is force-unwrapped.
        AnimatorHelper.shake(binding?.iconSayHi!!, 5F) .start()
        // 定义回调
        val stopAnimation: () -> Unit = {
            isSayingHi = false // 释放锁
            binding?.iconSayHi?.animation?.cancel()
        }
        SayHiManager.sendGift(
            binding?.root?.context,userInfo?.userId?.toString() ?: "",gift){ success ->
                if (success) {
                    GifEffect.play(binding?.root?.context!!, binding?.ivAvatarView!!, prop.resource?.icon ?: "",stopAnimation)
                } else {
                    // 失败逻辑：停止动画并重置状态
                    stopAnimation()
                }
            }
    }

    /** 处理相册更新 */
    private fun updateAlbums(album: List<String>?){
        // The avatar goes first and the album URLs follow. With an avatar and two album URLs,
        // views 0 to 2 are shown and views 3 and 4 are hidden; the pager receives the full list,
        // even when it holds more than five URLs.
        val display = mutableListOf<String>()
        userInfo?.avatar?.let { display.add(it) }  // 头像在最前
        album?.forEach { display.add(it) }             // 后面跟相册
        avatarViews.forEachIndexed{ i, iv ->
            if (iv == null) return@forEachIndexed
            val url = display.getOrNull(i)
            if(url.isNullOrEmpty()) iv.visibility = View.GONE else {
                iv.visibility = View.VISIBLE
                ImageLoader.loadWithKey(
                    iv,
                    url = ImageUrlHelper.toThumbnailUrl(url),
                    requestOptions = ImageOptions().apply {
                        // Thumbnails are blurred only when the profile is someone else's and
                        // RewardManager.isExternalPage() returns true.
                        if (!isSelfProfile()&&RewardManager.isExternalPage()) {
                            transform(ImageTransforms.createBlur(blurRadius = 10, sampling = 3))
                        }
                    }.placeholder(R.drawable.lago_item_image_default),
                )
            }
        }
        imagePagerAdapter?.setUrls(display)
    }

    /**
     * Swaps in AppBarLayoutOverScrollViewBehavior, bound to the album pager; writing the params
     * back makes the appbar apply the new behavior.
     */
    private fun setupOverScrollBehavior() {
        val appBar = binding?.appBarLayout
        val params = appBar?.layoutParams as? CoordinatorLayout.LayoutParams
        if (params != null) {
            params.behavior = AppBarLayoutOverScrollViewBehavior(binding!!.vpUserAlbum)
        }
        appBar?.layoutParams = params
    }

    // 上报访问用户主页事件
    private fun trackProfileView() {
        // Reports at most once per activity instance, and never for the user's own profile or
        // while the activity is finishing or destroyed.
        val ui = userInfo ?: return
        if (hasTrackedView || isSelfProfile() || isFinishing|| isDestroyed) return
        hasTrackedView = true
        StrategyChatCollector.collectUserNoChat(
            ui
        ,this)

    }

    /**
     * The selected state means "not a friend yet"; onFriendToggleClick reads it to choose between
     * adding and deleting.
     */
    private fun updateFriendButton(isFriend: Boolean) {
        binding?.tvAddFriends?.setText(if (isFriend) R.string.lago_added else R.string.ludo_add_friend)
        binding?.layoutAddFriend?.isSelected = !isFriend
    }
    /**
     * Highlights the thumbnail that matches the selected page; pages past the last thumbnail leave
     * the previous highlight in place.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        @SuppressLint("SetTextI18n")
        override fun onPageSelected(position: Int) {
            if (position < avatarViews.size) {
                for (i in avatarViews.indices) avatarViews[i]?.isSelected = (i == position)
            }
        }
        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * avatarViews must be filled before the pager callback and the album observer can index into
     * it.
     */
    private fun setupViews() {
        binding?.ivEdit?.setOnClickListener {  onEditClick(it) }
        binding?.ivCopy?.setOnClickListener(ClickUtils.wrapClickListener { onCopyIdClick(it) })

        avatarViews.add(binding?.ivAvatarView)
        avatarViews.add(binding?.ivAlbumThumb1)
        avatarViews.add(binding?.ivAlbumThumb2)
        avatarViews.add(binding?.ivAlbumThumb3)
        avatarViews.add(binding?.ivAlbumThumb4)

        val thumbClickListener = View.OnClickListener { v ->
            onAvatarThumbnailClick(v)
        }
        binding?.ivAvatarView?.setOnClickListener(thumbClickListener)
        binding?.ivAlbumThumb1?.setOnClickListener(thumbClickListener)
        binding?.ivAlbumThumb2?.setOnClickListener(thumbClickListener)
        binding?.ivAlbumThumb3?.setOnClickListener(thumbClickListener)
        binding?.ivAlbumThumb4?.setOnClickListener(thumbClickListener)

        imagePagerAdapter = ImageGridAdapter().apply {
            // blurLocked comes straight from isSelfProfile(), so it is set only on the user's own
            // profile.
            blurLocked = isSelfProfile()
        }
        binding?.vpUserAlbum?.adapter = imagePagerAdapter
        binding?.vpUserAlbum?.registerOnPageChangeCallback(pageChangeCallback)
        bindProfileInfo()

        // 底部按钮初始化逻辑
        if (isSelfProfile()) {
            binding?.bottomBarLayout?.visibility = View.GONE
            binding?.ivEdit?.visibility = View.VISIBLE
            binding?.ivMenuMore?.visibility = View.GONE
            binding?.layoutAddFriend?.visibility = View.GONE
        } else {
            binding?.bottomBarLayout?.visibility = View.VISIBLE
            binding?.ivEdit?.visibility = View.GONE
            binding?.ivMenuMore?.visibility = View.VISIBLE
            binding?.ivMenuMore?.setOnClickListener { openAvatarPreview(it) }
            // Shows the friend flag from the Intent at once, then replaces it with the server
            // answer from checkIsFriend.
            updateFriendButton(intent.getBooleanExtra(EXTRA_IS_FRIEND, false))
            checkIsFriend { friend ->  updateFriendButton(friend) }
            binding?.layoutAddFriend?.setOnClickListener { onFriendToggleClick(it) }
        }

        // 观察相册数据
        viewModel.imageUrls.observe(this) { album -> onAlbumsUpdated(album)  }

        // 观察用户详情数据加载
        viewModel.chatInfo.observe(this) { detail -> onUserDataChanged(detail)   }

        // 首先显示传递的相册数据（如果有）
        val album = AlbumExtras.readAlbums(intent)
        // When the Intent carries no albums, only the avatar is shown right away; otherwise the
        // list is posted so the imageUrls observer above renders it.
        if (album.isNullOrEmpty()) {
            updateAlbums(album)
        }else{
            viewModel.imageUrls.postValue(album.toMutableList())
        }


        binding?.voiceCertificateLayout?.iconPlay?.setOnClickListener { onVoiceClick(it) }
        // 监听播放状态
        VoicePlayer.getInstance().addListener(this)

        loadSayHiState()
    }


    /**
     * A signed-in user for whom isMale() is true always gets the default icon, which opens a chat.
     * For other users the server check decides, and then every userLiveData emission re-applies
     * the UI with the latest prop.
     */
    private fun loadSayHiState(){
        // With permission and a prop, the prop icon is loaded and a tap sends it as a gift; in
        // every other case the default icon is shown and a tap opens the chat.
        val setSayHiUI = SayHiState@{ canSayHi: Boolean, prop: PropInfoBean? ->
            if (canSayHi && prop != null) {
                binding?.iconSayHi?.let { icon ->
                    AnalyticsEvents.trackProfileClick(fromSource,"sayhi")
                    icon.setImageDrawable(null)
                    val url = prop.resource?.icon ?: ""
                    ImageLoader.loadWithKey(icon, url = url)
                }
                binding?.layoutSayHi?.setOnClickListener {
                    AnalyticsEvents.trackProfileClick(fromSource,"sayhi")
                    sendSayHi(prop)
                }
            }else{
                binding?.iconSayHi?.setImageResource(R.drawable.lago_social_ic_say_hi_white)
                binding?.layoutSayHi?.setOnClickListener {
                    AnalyticsEvents.trackProfileClick(fromSource,"sayhi")
                    openPersonalInfo()
                }
            }
        }

        if (AccountFacade.getUserInfo().isMale()) {
            setSayHiUI(false, null)
            return
        }
        SayHiManager.checkCanSayHi(userInfo?.userId?.toString())
            .observeOnMain()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({  value ->
                viewModel.userLiveData.observe(this) {
                    setSayHiUI(value, it)
                }
            }) {
                // A failed check falls back to the default chat entry.
                setSayHiUI(false, null)
            }
    }



    /**
     * 初始化布局
     */
    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // Runs after readIntentExtras, so userInfo is already set; the appbar listener and the
        // list are wired after the main views.
        binding?.navBack?.setOnClickListener { onBackClicked(it) }
        setupViews()
        setupAppBarListener()
        setupContentList()
    }

    private fun setupContentList() {
        // The empty state is keyed by the profile's user id, falling back to 0 when userInfo is
        // null.
        contentAdapter.showEmptyState(this,userInfo?.userId ?: 0L)
        binding?.recyclerView?.adapter = contentAdapter.getAdapter()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        val divider = ListItemSpacingDecoration(0, 0, 30.dpToPx())
        // Load-more stays off until the first page arrives and onContentRefreshed turns it on.
        binding?.recyclerView?.setLoadMoreRefreshEnabled(false)
        binding?.recyclerView?.setOnRefreshListener {
            loadMoreIfIdle()
        }
        binding?.recyclerView?.addItemDecoration(divider)
        contentAdapter.feedState.getResult().observe(this) { result ->
            onContentRefreshed(result)
        }
        binding?.swipeRefresh?.setColorSchemeResources(R.color.lago_brand_accent_color)
        binding?.swipeRefresh?.setOnRefreshListener {
            refreshIfIdle()
        }
        // When canLoadMore is set, the first page is requested at once; otherwise pull-to-refresh
        // is disabled.
        if (canLoadMore) {
            contentAdapter.feedState.refresh()
        }else{
            binding?.swipeRefresh?.isEnabled = false
        }

        binding?.momentTitle?.setOnClickListener { onRetryClick(it) }
    }


    /** 加载更多 */
    private fun loadMoreIfIdle() {
        // Skipped while any request is in flight, so load-more and refresh never overlap.
        if (!contentAdapter.feedState.isLoading() && canLoadMore) {
            contentAdapter.feedState.loadMore()
        }
    }

    /** 刷新 */
    private fun refreshIfIdle() {
        if (!contentAdapter.feedState.isLoading() && canLoadMore) {
            contentAdapter.feedState.refresh()
        }
    }

    /** 内容刷新处理 */
    private fun onContentRefreshed(result: LoadResult<*, *>) {
        // Stops the spinner first, then enables load-more and hands the current moments to the
        // adapter. Once no more pages remain, a total of 7 shows the no-more footer, while a total
        // of 4 simply turns load-more off.
        setRefreshing(false)
        if (!canLoadMore) return
        binding?.recyclerView?.setRestCountForLoadMore(6)
        binding?.recyclerView?.setLoadMoreRefreshEnabled(true)
        binding?.recyclerView?.setLoadMoreRefreshing(false)
        contentAdapter.updateMoments(contentAdapter.feedState.getMoments(), true)

        if (contentAdapter.feedState.isNoMore()) {
            if (contentAdapter.feedState.getTotalCount() > 5) {
                binding?.recyclerView?.showNoMoreData()
            } else {
                binding?.recyclerView?.setLoadMoreRefreshEnabled(false)
            }
        }
    }

    /** 控制刷新状态 */
    private fun setRefreshing(refreshing: Boolean) {
        // A visible spinner is stopped 800 ms later through stopRefreshRunnable instead of at
        // once; removing callbacks first means repeated calls keep a single pending stop.
        if (!refreshing&& binding?.swipeRefresh?.isRefreshing  == true) {
            binding?.swipeRefresh?.removeCallbacks(stopRefreshRunnable)
            binding?.swipeRefresh?.postDelayed(stopRefreshRunnable, 800)
            return
        }
        binding?.swipeRefresh?.removeCallbacks(stopRefreshRunnable)
        binding?.swipeRefresh?.isRefreshing = refreshing
    }

    /**
     * Property initializers run at construction, so these fields are already set when onCreate
     * reaches setupContentList.
     */
    private var stopRefreshRunnable = Runnable { stopRefreshing() }
    private fun stopRefreshing() { binding?.swipeRefresh?.setRefreshing(false) }
    private var canLoadMore = true

    private fun setupAppBarListener() {
        // Offset 0 means fully expanded: the nav bar shows and the status bar switches to light
        // mode. A full collapse hides the bar and turns light mode off; between the two the bar is
        // hidden and the status bar mode stays as it was.
        binding?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout: AppBarLayout, verticalOffset: Int ->
            // 当完全展开且处于顶部时
            if (verticalOffset == 0) {
                binding?.navBar?.visibility = View.VISIBLE
                // 状态栏设为亮色
                SystemBarUtils.setStatusBarLightMode(this, true)
            }
            // 当完全收缩时
            else if (abs(verticalOffset) >= layout.totalScrollRange) {
                binding?.navBar?.visibility = View.INVISIBLE
                SystemBarUtils.setStatusBarLightMode(this, false)
            }
            // 滚动过程中
            else {
                binding?.navBar?.visibility = View.INVISIBLE
            }
        })
        // 配置 Behavior 防止过度滚动
        setupOverScrollBehavior()
    }

    /**
     * 绑定用户基本信息
     */
    @SuppressLint("SetTextI18n")
    private fun bindProfileInfo() {
        // 绑定头像
        userInfo?.avatar?.let {
            Glide.with(this).load(ImageUrlHelper.toIconUrl(it))
                .into(binding?.ivAvatarView!!)
        }
        // 绑定用户名称
        binding?.tvUsername?.text = userInfo?.nickname
        // Gender 0, including a null gender, hides the whole gender-and-age tag.
        val gender = userInfo?.gender ?: 0

        // 绑定性别和年龄
        if (gender == 0) {
            // 性别为空，隐藏整个标签
            binding?.genderAge?.visibility = View.GONE
        } else {
            // 性别不为空，显示标签
            binding?.genderAge?.visibility = View.VISIBLE
            binding?.genderAge?.setGender(gender)
        }
        // 绑定年龄
        binding?.genderAge?.setAge(userInfo?.age ?: 0)
        // 绑定用户ID
        binding?.tvUserId?.text = "ID: ${userInfo?.userId}"

        // 绑定基础信息区块
        binding?.layoutBasic?.removeAllViews()

            // chatInfo may still be null on the first call from setupViews, in which case this
            // block is skipped; updateUserInfoFromData calls the method again once detail arrives.
            // A height of 170 becomes the label "170cm", and null or non-positive values add no
            // label.
            viewModel.chatInfo.value?.let { oL ->
                //读IM数据里的身高体重职业学历宗教星座
                if ((oL.height ?: 0)> 0) {
                    val icon = ResourceUri.toResourceUri(R.drawable.lago_user_icon_height)
                    binding?.layoutBasic?.addLabel(NamedIcon("${oL.height}cm", icon))
                }
                if ((oL.weight ?: 0)> 0) {
                    val icon = ResourceUri.toResourceUri(R.drawable.lago_user_icon_weight)
                    binding?.layoutBasic?.addLabel(NamedIcon("${oL.weight}kg", icon))
                }
                if (!oL.job.isNullOrEmpty()) {
                    val icon = ResourceUri.toResourceUri(R.drawable.lago_user_icon_job)
                    binding?.layoutBasic?.addLabel(NamedIcon(oL.job.toString(), icon))
                }
                //教育程度
                if (oL.education != null && !oL.education?.key.isNullOrEmpty()) {
                    val icon = ResourceUri.toResourceUri(R.drawable.lago_user_icon_education)
                    binding?.layoutBasic?.addLabel(
                        NamedIcon(
                            oL.education?.let { it.localizedName() }.toString(),
                            icon
                        )
                    )
                }
                //宗教
                if (oL.religion != null && !oL.religion?.key.isNullOrEmpty()) {
                    val icon = ResourceUri.toResourceUri(R.drawable.lago_user_icon_religion)
                    binding?.layoutBasic?.addLabel(
                        NamedIcon(
                            oL.religion
                                ?.let { it.localizedName() }.toString(), icon
                        )
                    )
                }
                //星座
                if (oL.constellation != null && !oL.constellation
                        ?.key.isNullOrEmpty()
                ) {
                    val icon = ResourceUri.toResourceUri(R.drawable.lago_user_icon_constelltion)
                    binding?.layoutBasic?.addLabel(NamedIcon(oL.constellation
                    ?.let { it.localizedName() }.toString(), icon))
                }
            }

        // 更新基础信息区块标题可见性
        val basicCount = binding?.layoutBasic?.childCount ?: 0
        // The section title follows the label count, so an empty section shows no heading.
        binding?.tvBasic?.visibility = if (basicCount > 0) View.VISIBLE else View.GONE

        // 绑定兴趣区块
        binding?.layoutInterest?.removeAllViews()

        // Maps each interest to its localized name and icon path; labels are null when chatInfo
        // has not loaded.
        val labels = viewModel.chatInfo.value?.collectInterests()?.map {
            NamedIcon(it.localizedName(), it.getIconPath())
        }
        binding?.layoutInterest?.addLabels(labels)
        // 更新兴趣区块标题可见性
        val interestCount = binding?.layoutInterest?.childCount ?: 0
        binding?.tvInterest?.visibility = if (interestCount > 0) View.VISIBLE else View.GONE

        // 绑定个人简介
        if (userInfo?.introduction.isNullOrEmpty()) binding?.tvIntro?.visibility =
            View.GONE else {
            binding?.tvIntro?.visibility = View.VISIBLE
            binding?.tvIntro?.text = userInfo?.introduction
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindVoiceSection(detail: UserProfileDetail?) {
        // The whole voice section is hidden unless the certificate exists and isPass is true. When
        // it is shown, the background is selected only for a positive duration.
        val voiceCert = detail?.voiceCert
        if (voiceCert?.isPass != true) {
            binding?.voiceCertificateLayout?.root?.visibility = View.GONE
            binding?.tvVoiceShow?.visibility = View.GONE
            return
        }
        binding?.tvVoiceShow?.visibility = View.VISIBLE
        binding?.voiceCertificateLayout?.root?.visibility = View.VISIBLE
        val durationSeconds = voiceCert.audioDuration ?: 0L
        binding?.voiceCertificateLayout?.ivPlayerBg?.setSelected(durationSeconds > 0L)
        binding?.voiceCertificateLayout?.tvDuration?.setText(voiceCert.formatDuration())
    }

    private fun addFriend() {
        // A null response means the request failed, and a non-zero error code shows the server's
        // localized message. On success the button is disabled, so no second request can be sent
        // from this screen.
        FriendsManager.instance.applyFriend(userInfo?.userId ?: 0L, fromSource, this){ response ->
            if (response == null) {
                ToastUtil.showToastLeft(this, getString(R.string.ludo_play_net_error))
            } else if (response.getErrorCode() != 0) {
                ToastUtil.showToastLeft(this,response.getLocalizedMessage())
            } else {
                binding?.layoutAddFriend?.isEnabled = false
                ToastUtil.showToastLeft(this, getString(R.string.ludo_friends_request_send_ok))
            }
        }
    }

    /**
     * 删除好友确认弹窗
     */
    private fun confirmDeleteFriend() {
        // Deletion runs only from the confirm button; cancel just dismisses the dialog.
        ConfirmDialog.Builder(this)
            .setTitleRes(R.string.ludo_im_delete_friends)
            .setMessageRes(R.string.ludo_user_info_delete_friends_tips)
            .addCancelButton { di, _ -> di.dismiss() }
            .setCancelable(true)
            .addConfirmButton { di, _ ->
                di.dismiss()
                deleteFriend()
            }.show()
    }

    /** 检查是否为好友 */
    @SuppressLint("CheckResult")
    private fun checkIsFriend(isFriendCallBack:(Boolean)->Unit){
        val uid = userInfo?.userId ?: 0L
        // The result is a map keyed by user id; a missing entry or an error both count as not a
        // friend.
        FriendsManager.instance.isFriend(uid)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                isFriendCallBack(it[uid] == true)
            },{
                isFriendCallBack(false)
            })
    }

    /**
     * Cancels the lottie animation, parks it on its last frame and shows the play icon again.
     */
    private fun stopVoicePlayback() {
        binding?.voiceCertificateLayout?.lottieAnimation?.cancelAnimation()
        binding?.voiceCertificateLayout?.lottieAnimation?.setProgress(1f)
        binding?.voiceCertificateLayout?.iconPlay?.setImageResource(R.drawable.lago_voice_read_play)
    }

    private fun readIntentExtras() {
        // An absent extra gives null; a value of another type would throw ClassCastException at
        // this cast.
        userInfo = intent.getSerializableExtra(EXTRA_USER_INFO) as UserInfo?
        fromSource = intent?.getStringExtra(EXTRA_FROM) ?: "other"
        // Reported before any view is built, using the unmerged userInfo from the Intent.
        AnalyticsEvents.trackProfileEnter(isSelfProfile(), fromSource)
    }

    /**
     * 更新用户信息详情
     */
    private fun updateUserInfoFromData(detail: UserProfileDetail?) {
        // A null detail leaves everything as it is. On the user's own profile the account's
        // UserInfo replaces the local one instead of being merged with the detail.
        if (detail == null) return
        userInfo?.let {
            userInfo = if (isSelfProfile()) AccountFacade.getUserInfo() else detail.fillInfo(it)
        }
        bindProfileInfo()
    }

    /**
     * 更新用户统计数据
     */
    @SuppressLint("SetTextI18n")
    private fun bindUserStats(detail: UserProfileDetail?) {
        // Missing counts show as 0.
        binding?.tvGift?.text = (detail?.receiveGifts ?: 0).toString()
        binding?.tvFriends?.text = (detail?.friends ?: 0).toString()

        // 在线状态
        binding?.llOnline?.visibility = if (detail?.online == true) View.VISIBLE else View.GONE

        // 勋章/赞
        binding?.userBadgeValues?.apply {
            visibility = if (detail?.hasFriendlyMedal() == true) View.VISIBLE else View.GONE
            isSelected = (detail?.hasFriendlyMedalActive() == true)
            setOnClickListener { onLikeClick(it) }
        }

        // 城市 + 距离
        detail?.let { bindCityAndDistance(it) }
    }

    /**
     * 绑定城市和距离信息
     */
    @SuppressLint("SetTextI18n")
    private fun bindCityAndDistance(detail: UserProfileDetail) {
        // A missing city hides the row. For another user with distance "3km" and city "Lyon", the
        // text becomes "Lyon | 3km"; the own profile shows the city alone.
        val city = detail.city
        if (city.isNullOrEmpty()) {
            binding?.tvCity?.visibility = View.GONE
            return
        }
        binding?.tvCity?.visibility = View.VISIBLE

        // 获取距离文本
        val distanceText = UserProfileRepository.getDistanceText(detail.userId)
        //是否自身
        val selfProfile = isSelfProfile()
        // 最终显示逻辑：自己 -> 仅城市；他人 -> 城市 + | + 距离
        val displayCity = city
        val finalText = if (!selfProfile && distanceText.isNotEmpty()) {
            "$displayCity | $distanceText"
        } else {
            displayCity
        }

        binding?.tvCity?.text = finalText
    }

    private fun onLikeClick(view: View) {
        // Passes the badge's selected state, which bindUserStats sets from hasFriendlyMedalActive.
        MedalTipPopup.showMedalTip(view, view.isSelected, userInfo?.gender ?: 0, true)
    }

    /**
     * 显示用户操作弹窗
     */
    private fun openAvatarPreview(view: View) {
        // Opens the action popup for this user; a null id is passed through as null.
        UserActionPopup.createForView(view, userInfo?.userId?.toString(),"user_profile")
    }

    /**
     * 相册数据更新
     */
    private fun onAlbumsUpdated(album: List<String>?) = updateAlbums(album)

    /**
     * Stats are bound first. The merge and rebind come before the visit report, so
     * trackProfileView sees the merged userInfo.
     */
    private fun onUserDataChanged(detail: UserProfileDetail?) {
        // 1. 用户统计与地理位置
        bindUserStats(detail)

        // 2. 基础信息更新
        updateUserInfoFromData(detail)

        // 3. 语音介绍区
        bindVoiceSection(detail)

        // 4. 上报访问主页
        trackProfileView()
    }

    // --- 事件分发逻辑 ---
    @SuppressLint("SetTextI18n")
    private fun onRetryClick(view: View) {
        // Tapping the moments title scrolls the list back to the top.
        binding?.recyclerView?.let { it.smoothScrollToTop() }
    }

    private fun onFriendToggleClick(view: View) {
        // Selected means "not yet a friend" (see updateFriendButton), so a selected button sends a
        // request and an unselected one asks to delete.
        if (view.isSelected) { addFriend()
            AnalyticsEvents.trackProfileClick(fromSource,"add_friend")
        } else {
            confirmDeleteFriend()
            AnalyticsEvents.trackProfileClick(fromSource,"delete_friend")
        }
    }


    private fun onCopyIdClick(view: View) {
        val ui = userInfo ?: return
        // Both the clip label and the copied text are the numeric user id.
        ClipboardUtils.copyText(this, ui.userId.toString(), ui.userId.toString())
        ToastUtil.showToastResource(this, R.string.copy_success)
    }

    private fun onEditClick(view: View) {
        UserInfoEditActivity.launch(this)
        AnalyticsEvents.trackProfileClick(fromSource,"edit")
    }

    private fun onAvatarThumbnailClick(v: View) {
        // The index of the tapped view in avatarViews is used as the pager page.
        binding?.vpUserAlbum?.setCurrentItem(avatarViews.indexOf(v as? ImageView), true)
    }

    private fun onVoiceClick(view: View) {
        // One button toggles playback based on isVoicePlaying, which playVoice, stopVoice and
        // onStateChanged keep up to date.
        if(isVoicePlaying) stopVoice() else playVoice()
    }

    private fun onBackClicked(view: View) { onBackPressed() }


}
