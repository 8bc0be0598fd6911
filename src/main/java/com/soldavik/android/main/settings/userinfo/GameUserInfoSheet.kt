/*
 * A bottom sheet that shows one user's profile: avatar, nickname, gender icon, ID, game stats, a
 * photo album, and add-friend, unfriend or send-gift actions. `showSheet` builds it and sets
 * `mUserInfo`, `giftOptions`, the dismiss callback and `mFrom` before `show()`, because `onShown`
 * reads them. `onShown` binds the layout, draws the known fields and starts observing the view
 * model, which loads chat info for the user ID. Loaded profile data fills the stats and merges
 * name, gender and avatar back into `mUserInfo` before a redraw. `finishDismiss` clears images,
 * drops the dismiss listener and reports which controls were visible or used.
 */
package com.soldavik.android.main.settings.userinfo

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.chat2.ChatManager
import app.common.ClickThrottle
import app.friend.FriendsManager
import app.model.UserProfileDetail
import app.profile.ProfileStats
import app.profile2.ImageAdapter
import widget.setViewVisibility
import app.time.ImPrefs
import account.AccountFacade
import account.UserInfo
import account.BaseUserInfo
import app.ui.binding2.UserInfoDialogBinding
import chat.viewmodel.ImChatViewModel
import com.soldavik.android.R
import com.soldavik.android.im.chat.sheet.BaseBottomSheet
import com.soldavik.android.im.chat.sheet.BaseParentSheet
import dialog2.TipDialog
import album.AlbumClickListener
import ui.toast.ToastUtil
import java.math.BigDecimal
import java.util.Locale

@SuppressLint("ViewConstructor")
class GameUserInfoSheet(
    val activity: FragmentActivity,
) : BaseBottomSheet(activity) {

    /**
     * Set only through `showSheet`; when null, `bindSendGiftButton` falls back to false and keeps
     * the gift button hidden.
     */
    private var giftOptions: GiftOptions? = null
    /**
     * Shared user record that every bind method reads, and that `setUserInfoAsLast` changes in
     * place when profile data arrives.
     */
    var mUserInfo: UserInfo? = null
    /**
     * Null until `onShown` binds the root view, so every view access goes through `?.` and quietly
     * does nothing before that.
     */
    private var binding: UserInfoDialogBinding? = null
    private val viewModel: ImChatViewModel = ImChatViewModel()

    // 入口来源 tag，用于打点
    var mFrom: String = "other"

    // 弹窗关闭时回调
    var dismissCallback: (() -> Unit)? = null

    /**
     * Forwards the sheet's close to `dismissCallback` and then unregisters itself, so one
     * registration delivers at most one callback.
     */
    private val sheetListener = object : BaseParentSheet.DismissListener {
        override fun dismiss() {
            dismissCallback?.invoke() // 通知外部弹窗关闭
            removeDismissListener(this)
        }

        override fun onDismissStart() {
        }
    }

    init {
        // Registered in the constructor, before `showSheet` has set `dismissCallback`; the
        // listener reads the field only when it fires, so the later value is used.
        this.addDismissListener(sheetListener)
    }

    private fun onCloseClick(view: View) {
        dismissOnBack()
    }

    private fun onAddFriendTapped(addFriends: () -> Unit, view: View) {
        addFriends()
    }

    private fun onDeleteFriendTapped(deleteFriends: () -> Unit, view: View) {
        deleteFriends()
    }

    /**
     * 绑定发礼物按钮
     */
    private fun bindSendGiftButton() {
        // Gift button is shown only when options exist and ask for it; the click handler is
        // attached either way.
        val showSendGiftButton = this.giftOptions?.showSendGiftButton ?: false
        binding?.sendGiftBtn?.setViewVisibility(showSendGiftButton)
        binding?.sendGiftBtn?.setOnClickListener { view ->
            onSendGiftClick(view)
        }
    }

    private fun onSendGiftClick(view: View) {
        // 触发发礼物回调
        this.giftOptions?.invokeSendGiftListener()
        // 打点：用户点击发送礼物入口
        ProfileStats.trackPopupClick(mFrom, "send_gift")
        // Closes the sheet right after handing the click to the caller's gift listener.
        this.dismissOnBack()
    }

    private fun initBanner() {
        binding?.userAlbumBanner?.setAdapter(ImageAdapter())
    }

    private fun observeViewModel() {
        // Both observers use the activity as lifecycle owner, so they stay bound to the activity
        // rather than to this sheet.
        viewModel.imageUrls.observe(activity) { urls ->
            onAlbumLoaded(urls)
        }
        viewModel.chatInfo.observe(activity) { userInfo ->
            onUserInfoLoaded(userInfo)
        }
        // Starts the load whose results reach the two observers above; a null user ID is passed
        // through unchanged.
        viewModel.loadChatInfo(mUserInfo?.userId)
    }

    private fun onAlbumLoaded(urls: List<String>?) {
        setAlbumData(urls)
    }

    private fun onUserInfoLoaded(userInfo: UserProfileDetail?) {
        setUserGameProfile(userInfo)
        // Stats are drawn first, then the name, gender and avatar are merged into `mUserInfo` and
        // the whole header is redrawn.
        setUserInfoAsLast(userInfo)
    }

    private fun deleteFriend() {
        // Falls back to 0 when there is no user record.
        val chatId = mUserInfo?.userId ?: 0L
        FriendsManager.instance.unfriend(chatId, activity) { success ->
            if (success) {
                val sessionId = mUserInfo?.userId?.toString() ?: ""
                ChatManager.getInstance().clearSession(sessionId)
                onFriendDeleted()
                // Disabling the button on success is what `finishDismiss` later reports as
                // "unfriend used".
                binding?.unfriendsBtn?.isEnabled = false
                ImPrefs.setHasShowVoiceCallTips(mUserInfo?.userId?.toString(), false)
            } else {
                // Only the failure branch checks for detachment before showing a toast.
                if (isSheetDetached()) return@unfriend
                ToastUtil.showToastResource(
                    activity,
                    R.string.ludo_im_fail_to_delete_friends
                )
            }
        }
    }

    private fun addFriend() {
        // 打点：用户点击添加好友
        ProfileStats.trackPopupClick(mFrom, "add_friends")
        // The callback may run after the sheet is gone, so it stops early when the context is
        // null.
        FriendsManager.instance.applyFriend(mUserInfo?.userId ?: 0L, mFrom, activity) { applyFriends ->
            if (isSheetDetached()) return@applyFriend
            // A null response is treated as a network error.
            if (applyFriends == null) {
                ToastUtil.showToastLeft(context, getLocalizedString(R.string.ludo_play_net_error))
            } else {
                // Only an explicit error code of 0 counts as success; success disables the add
                // button, which `finishDismiss` reports.
                if (applyFriends.getErrorCode() != null && applyFriends.getErrorCode() == 0) {
                    binding?.addFriendBtn?.isEnabled = false
                    ToastUtil.showToastLeft(
                        context,
                        getLocalizedString(R.string.ludo_friends_request_send_ok)
                    )
                } else {
                    // Any other code shows the server-supplied message.
                    ToastUtil.showToastLeft(context, applyFriends.getLocalizedMessage())
                }
            }
        }
    }

    private fun isSheetDetached(): Boolean {
        // Used as the sign that the sheet is no longer attached to a window.
        return context == null
    }

    private fun getLocalizedString(idRes: Int): String {
        return activity.getString(idRes)
    }

    // 刷新ui
    private fun refreshUi() {
        bindAvatar()
        bindNickname()
        bindGender()
        bindUserId()
        updateActionArea()
    }

    private fun setUserInfoAsLast(data: UserProfileDetail?) {
        if (data == null) return
        mUserInfo?.nickname = data.nickname
        mUserInfo?.gender = data.gender
        // An avatar already on the record is kept; the loaded one fills in only when it is null or
        // empty.
        if (mUserInfo?.avatar.isNullOrEmpty()) {
            mUserInfo?.avatar = data.avatar
        }
        refreshUi()
    }

    private fun setUserGameProfile(data: UserProfileDetail?) {
        if (data == null) return
        setMatches(data.matches)
        setWinRate(data.getWinRate())
        setFriends(data.friends)
        setGifts(data.receiveGifts)
    }

    /**
     * A null count from the profile passes through as null and is turned into "0" by `format`.
     */
    private fun setFriends(friends: Int? = 0) {
        binding?.tvFriends?.text = friends.format()
    }

    private fun setGifts(gifts: Int? = 0) {
        binding?.tvGift?.text = gifts.format()
    }

    private fun setMatches(matches: Int? = 0) {
        binding?.tvMatches?.text = matches.format()
    }

    @SuppressLint("SetTextI18n")
    private fun setWinRate(winRate: String? = "0") {
        // A null rate from `getWinRate` appears as "null%".
        binding?.tvWinRate?.text = "$winRate%"
    }

    /**
     * Values below 99999 print as they are, so 99998 gives "99998". Larger values are divided by
     * 1000 and shown with one decimal and a K.
     */
    private fun Int?.format(): String {
        val num = this ?: return "0"
        if (num < 99999) return num.toString()
        val kValue = num / 1000f
        // 先减 0.05 再保留一位小数
        val adjusted = kValue - 0.05
        val formatted = String.format(Locale.ENGLISH, "%.1f", adjusted)
        // Drops a trailing ".0": for 200040 the value 199.99 formats as "200.0", which becomes
        // "200" and so "200K".
        val clean = BigDecimal(formatted).stripTrailingZeros().toPlainString()
        return "${clean}K"
    }

    private fun setAlbumData(data: List<String>?) {
        // A null list counts as empty, but only a non-null list is handed to the banner.
        val shouldShowEmptyState = data?.isEmpty() ?: true
        if (data != null) {
            val albumBanner = binding?.userAlbumBanner
            albumBanner?.setData(data)
        }
        binding?.userAlbumBanner?.setOnPageClickListener(AlbumClickListener(context))
        setEmptyUI(shouldShowEmptyState)
    }

    // 根据相册是否为空及是否自己切换展示状态
    private fun setEmptyUI(isEmpty: Boolean) {
        // Only the viewer's own album gets the tappable empty state; anyone else's empty album
        // shows the plain empty view and tips.
        val isSelf = mUserInfo?.let { AccountFacade.isUserIdMatch(it.userId) } ?: false
        if (isEmpty) {
            if (isSelf) {
                // One empty-string entry gives the banner a single page, so it can stay visible
                // behind the self empty state.
                binding?.userAlbumBanner?.setData(mutableListOf(""))
                // Tapping your own empty album state closes the sheet.
                binding?.clEmptySelf?.setOnClickListener {
                    this.onCloseClick(it)
                }
                // 自己空状态
                binding?.userAlbumBanner?.setViewVisibility(true)
                binding?.clEmptySelf?.setViewVisibility(true)
                binding?.userAlbumEmpty?.setViewVisibility(false)
                binding?.tvEmptyAlbumTips?.setViewVisibility(false)
            } else {
                binding?.userAlbumBanner?.setViewVisibility(false)
                binding?.clEmptySelf?.setViewVisibility(false)
                binding?.userAlbumEmpty?.setViewVisibility(true)
                binding?.tvEmptyAlbumTips?.setViewVisibility(true)
            }
        } else {
            // 展示相册状态
            binding?.userAlbumBanner?.setViewVisibility(true)
            binding?.clEmptySelf?.setViewVisibility(false)
            binding?.userAlbumEmpty?.setViewVisibility(false)
            binding?.tvEmptyAlbumTips?.setViewVisibility(false)
        }
    }

    // 查询是否是好友
    @SuppressLint("CheckResult")
    private fun checkIsFriend(isFriendCallBack: (Boolean) -> Unit) {
        val chatId = mUserInfo?.userId ?: 0L
        // The result is delivered through the callback. An error never reaches the caller as an
        // error, because it is reported as "not a friend".
        FriendsManager.instance.isFriend(chatId).subscribe(
            { statusMap -> dispatchFriendStatus(isFriendCallBack, chatId, statusMap) },
            { throwable -> onFriendCheckFailed(isFriendCallBack, throwable) }
        )
    }

    private fun dispatchFriendStatus(
        isFriendCallBack: (Boolean) -> Unit,
        chatId: Long,
        statusMap: Map<Long, Boolean>
    ) {
        // An ID missing from the map, or mapped to false, counts as not a friend.
        val isFriend = statusMap[chatId] == true
        isFriendCallBack(isFriend)
    }

    private fun onFriendCheckFailed(isFriendCallBack: (Boolean) -> Unit, throwable: Throwable) {
        isFriendCallBack(false)
    }

    private fun onFriendDeleted() {
    }

    private fun showDeleteFriendDialog() {
        // 打点：用户点击解除好友
        ProfileStats.trackPopupClick(mFrom, "unfriends")
        // The delete request runs only when the dialog's OK action is chosen.
        TipDialog.TipDialogBuilder("user_info_sheet_delete_friends_dialog", activity)
            .setTitleRes(R.string.ludo_im_delete_friends)
            .setMessageRes(R.string.ludo_user_info_delete_friends_tips)
            .setOkTextRes(R.string.ludo_game_im_magic_yes)
            .setOkAction {
                deleteFriend()
            }
            .show()
    }

    private fun updateActionArea() {
        // Your own profile hides the whole action row and never binds the friend or gift buttons.
        val isSelf = mUserInfo?.let { AccountFacade.isUserIdMatch(it.userId) } ?: false
        binding?.llUserAction?.setViewVisibility(!isSelf)
        if (isSelf) {
            onFriendStateShown()
        } else {
            bindActionButtons()
            // 关联展示赠送礼物按钮
            bindSendGiftButton()
        }
    }

    private fun bindAvatar() {
        binding?.userAvatar?.setAvatar(mUserInfo?.avatar)
    }

    private fun bindNickname() {
        binding?.tvNickName?.text = mUserInfo?.nickname
    }

    private fun bindGender() {
        // gender字段 BaseUserInfo.GENDER_MALE 是男 BaseUserInfo.GENDER_FEMALE 是女 其他不展示
        val gender = mUserInfo?.gender
        // BaseUserInfo.GENDER_MALE is male and BaseUserInfo.GENDER_FEMALE is female; any other value maps to 0, which hides the gender icon.
        val genderDrawable = when (gender) {
            BaseUserInfo.GENDER_FEMALE -> R.drawable.lago_user_gender_ic_female
            BaseUserInfo.GENDER_MALE -> R.drawable.lago_user_gender_ic_male
            else -> 0
        }
        // Zero is the `when` fallback for any gender other than the two constants.
        if (genderDrawable != 0) {
            binding?.userGender?.setViewVisibility(true)
            binding?.userGender?.setImageResource(genderDrawable)
        } else {
            binding?.userGender?.setViewVisibility(false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindUserId() {
        binding?.tvUserId?.text = "ID:${mUserInfo?.userId}"
    }

    private fun bindActionButtons() {
        val deleteFriends = { showDeleteFriendDialog() }
        val addFriends = { addFriend() }
        binding?.addFriendBtn?.setOnClickListener { view ->
            onAddFriendTapped(addFriends, view)
        }
        binding?.unfriendsBtn?.setOnClickListener { view ->
            onDeleteFriendTapped(deleteFriends, view)
        }
        // Button visibility is settled when the friend check answers, after the click handlers are
        // already in place.
        checkIsFriend { isFriend ->
            binding?.addFriendBtn?.setViewVisibility(!isFriend)
            binding?.unfriendsBtn?.setViewVisibility(isFriend)
        }
    }

    fun onBeforeUnfriend() {
        // noOp
    }

    override fun getLayoutResId(): Int = R.layout.ludo_game_user_info_dialog

    override fun onShown() {
        // Must run before the other steps, since they all go through `binding`.
        binding = UserInfoDialogBinding.bind(findViewById(R.id.user_info_root))
        initBanner()
        refreshUi()
        observeViewModel()
    }

    fun onFriendStateShown() {
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Reloads chat info on each resume, so returning to the sheet refreshes the stats and
        // album through the same observers.
        viewModel.loadChatInfo(mUserInfo?.userId)
    }

    override fun finishDismiss() {
        super.finishDismiss()
        // Album images are cleared before the report below, which reads `imageUrls` for its count.
        viewModel.clearImages()
        // 弹窗最终消失，移除回调
        this.removeDismissListener(this.sheetListener)
        // 弹窗消失时打点
        val isSelf = mUserInfo?.let { AccountFacade.isUserIdMatch(it.userId) } ?: false
        val presentGift = binding?.sendGiftBtn?.visibility == View.VISIBLE
        val presentAddFriend = binding?.addFriendBtn?.visibility == View.VISIBLE
        val presentUnfriends = binding?.unfriendsBtn?.visibility == View.VISIBLE
        // Counts album entries from the view model; when there is no value the count is 0.
        val alben = viewModel.imageUrls.value?.size ?: 0
        // A disabled button means the add or unfriend request succeeded during this sheet's life.
        val addFriendBtn = binding?.addFriendBtn?.isEnabled == false
        val unfriendsBtn = binding?.unfriendsBtn?.isEnabled == false
        ProfileStats.trackPopupResult(
            mFrom,
            isSelf,
            presentGift,
            presentAddFriend,
            presentUnfriends, alben, addFriendBtn, unfriendsBtn
        )
    }

    /**
     * One throttle shared by every instance, so calls to `showSheet` from anywhere share the same
     * 500 ms window.
     */
    companion object {
        // 防重入：500ms 时间窗
        private val throttle = ClickThrottle(minIntervalMs = 500)

        /**
         * 弹窗的统一入口。
         *
         * @param userInfo 目标用户信息。
         * @param giftOptions 决定是否显示"赠送礼物"按钮，可为 null。
         * @param dismissCallback 存在则在弹窗关闭后回调。
         */
        @JvmStatic
        fun showSheet(
            activity: FragmentActivity,
            userInfo: UserInfo,
            giftOptions: GiftOptions? = null,
            from: String = "outgame_info_popup",
            dismissCallback: (() -> Unit)? = null
        ) {
            // 防重入
            if (throttle.tryPass()) {
                return
            }
            // Fields are assigned between construction and `show()`, because `onShown` reads them
            // as soon as the sheet appears.
            val dialog = GameUserInfoSheet(activity)
            dialog.mUserInfo = userInfo
            dialog.giftOptions = giftOptions
            dialog.dismissCallback = dismissCallback
            dialog.mFrom = from
            dialog.show()
            // 打点：弹窗打开
            ProfileStats.trackPopupShow(from, AccountFacade.isUserIdMatch(userInfo.userId))
        }

        /**
         * 仅凭 userId 打开弹窗；userId 为 0 或自己时直接忽略。
         *
         * @param userId 目标用户 ID。
         * @param from 入口来源，默认 `outgame_info_popup`。
         */
        @JvmStatic
        fun showForUser(
            activity: FragmentActivity,
            userId: Long,
            from: String = "outgame_info_popup"
        ) {
            // Skips ID 0 and the current user's own ID.
            if (userId == 0L || userId == AccountFacade.getCurrentUserId()) {
                return
            }
            // Opens the sheet with a record that holds only the ID; the name, gender and avatar
            // are filled in once the profile loads.
            showSheet(activity, UserInfo().apply { this.userId = userId }, from = from)
        }
    }

    /**
     * Passed in by the caller; both fields can still be changed after the sheet is shown, since
     * the listener is read only when the button is clicked.
     */
    class GiftOptions(
        var showSendGiftButton: Boolean = false,
        var onClickSendGiftListener: (() -> Unit)? = null
    ) {
        fun invokeSendGiftListener() {
            onClickSendGiftListener?.invoke()
        }
    }

}
