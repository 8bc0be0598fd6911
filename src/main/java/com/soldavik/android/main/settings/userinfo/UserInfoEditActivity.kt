/*
 * Hosts the profile-editing screen: avatar, up to four album photos, a bio of up to 50 characters,
 * a voice certificate clip, and menu rows that hand off to separate editors. Data comes in through
 * two view models, and observers of chatInfo, imageUrls, progress and balanceState redraw the
 * page. A photo pick runs through a permission request, a picker, a crop or compression step and
 * an upload, and then either a view-model update or a session refresh. userInfo holds the session
 * info taken in onCreate, and saving or leaving compares the bio typed into chatInfo against it.
 * Voice playback uses the shared VoicePlayer singleton, which reports back through onStateChanged.
 */
package com.soldavik.android.main.settings.userinfo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.soldavik.android.R
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.android.lifecycle.autoDispose
import io.reactivex.functions.Consumer
import org.json.JSONObject
import account.AccountFacade
import account.AbstractAccountManager
import account.UserInfo
import account.BaseUserInfo
import app.datepicker.DialogHelper
import album.AlbumUploader
import chat.viewmodel.ImChatViewModel
import app.analytics.PickupEventLogger
import app.context.AppContextHolder
import app.common.ClickUtils as ClickGuard
import app.common.TextFilterHelper
import app.common.TextFormatter
import app.common.localizedItemName as localizedName
import app.dialog4.ConfirmDialog
import app.dialog3.DialogListener
import app.time.dp2pxInt
import app.hub.ImageCropOption
import app.hub.AlbumPicker
import app.hub.ImageUrlHelper
import app.image3.ImageLoader
import app.options.ImageOptions
import app.ui.binding2.UserInfoEditBinding
import app.ui.binding2.VoiceCertificatePopBinding
import logging.Logger
import app.media2.MediaItem
import app.media2.getRawUrl
import app.media2.setRawUrlAndResolveFallback
import app.media2.updateVisibleRect
import app.model.UserRequests
import app.model.UserProfileDetail
import app.core.ModuleRegistry
import permission.CameraPermissionHelper
import permission.StoragePermissionHelper
import popup.ActionPopupWindow
import app.profile2.ActionDispatcher
import app.profile2.ProfileEditTracker
import router.DeepLinkRouter
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import app.rx.takeUntilActivityStop
import app.time.WindowHelper
import app.time.dpToPx
import app.time.getScreenRect
import app.profile.ProfileStats
import ui.toast.ToastUtil
import app.image2.ImageTransforms
import app.imageupload.AvatarUploader
import app.imageupload.ImageItem
import app.viewmodel.StatsViewModel
import app.voiceplayer.VoicePlayer

/**
 * Registered as a VoicePlayer listener in bindClicks and removed in onDestroy. As a DialogListener
 * it reloads profile info in onDialogDismissed.
 */
class UserInfoEditActivity : AppCompatActivity(), VoicePlayer.PlaybackStateListener, DialogListener {
    companion object {
        /**
         * Key for the entry-point label. onCreate reads it, and it is passed to ProfileEditTracker
         * when the bio is saved, falling back to "other".
         */
        const val EXTRA_FROM = "key_extra_from"
        const val TAG = "UserInfoEditActivityTAG"
        /**
         * Used as both width and height of the avatar crop option, so avatars are cropped square.
         */
        const val AVATAR_SIZE = 720

        /**
         * Starts the screen from any Context. The label defaults to "other" when the caller gives
         * none.
         */
        fun launch(context: Context, from: String = "other") {
            val intent = Intent().apply {
                putExtra(EXTRA_FROM, from)
                setClass(context, UserInfoEditActivity::class.java)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Source of chatInfo, imageUrls, progress and uploading. chatInfo.introduction also carries
     * the bio as it is being typed.
     */
    private val userInfoViewModel: ImChatViewModel by viewModels()
    /**
     * Only balanceState and refresh are used. balanceState is how updated session info reaches
     * bindUserInfo after an avatar upload.
     */
    private val cacheViewModel: StatsViewModel by viewModels()
    /**
     * Session info taken in onCreate. Its introduction is the baseline the save and back paths
     * compare against, and its avatar decides whether taps open the preview or a picker.
     */
    private var userInfo: UserInfo? = null
    private var imeInsets: Insets? = null
    private var from: String? = null
    private var binding: UserInfoEditBinding? = null
    /**
     * Set by startVoiceRecord and cleared when playback stops. The play icon reads it to choose
     * between stopping and starting the clip.
     */
    private var isVoicePlaying = false
    /**
     * Filled in bindClicks with the four album slots in order. A slot's index is the album
     * position used for loading, clicks and the preview's visible rects.
     */
    private val albumViews = ArrayList<ImageView>()
    private val albumUrls = ArrayList<String>()
    /**
     * Seconds still to show while the clip plays. tickVoiceCountdown displays this value and
     * lowers it once a second.
     */
    private var voiceCountdown = 0
    /**
     * Guards a one-time copy of the saved bio into the input. Later rebinds from onResume or
     * balanceState therefore do not overwrite what the user is typing.
     */
    private var introBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = intent.getStringExtra(EXTRA_FROM)
        binding = UserInfoEditBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // 初始化沉浸式状态栏
        WindowHelper.applyWindowInsetsListener(this) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Top padding comes from the status-bar insets. The IME insets are stored alongside.
            binding?.root?.setPadding(0, insets.top - insets.bottom, 0, 0)
            this.imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        }

        // Taken before initViews so that click handlers and the save and back checks have a
        // baseline from the first frame.
        userInfo = AbstractAccountManager.getInstance().getSessionInfo().copy()
        userInfoViewModel.imageUrls.value?.let { albumUrls.addAll(it) }

        // initViews must run first because it wires the observers. refreshInfo then asks the view
        // model for fresh data, which those observers render.
        initViews()
        resetEditState()
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 按下输入框以外的区域时隐藏输入法并清除输入框焦点
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            // The rect is in screen coordinates, and so are rawX and rawY. With no binding the
            // rect is null, and every press counts as outside.
            val inputRect = binding?.etIntro?.getScreenRect()
            if (inputRect == null || !inputRect.contains(ev.rawX, ev.rawY)) {
                val keyboardHidden = WindowHelper.hideKeyboardFor(binding?.etIntro)
                binding?.etIntro?.clearFocus()
                // When a keyboard was actually hidden, the touch is consumed so the tap that
                // dismissed it does not also reach the view underneath. Otherwise the event is
                // dispatched normally.
                if (keyboardHidden) {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are also forwarded to the modules registered in ModuleRegistry.
        ModuleRegistry.dispatchToAllModules(this, requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Re-binds the header from the local userInfo each time the screen returns to the
        // foreground.
        reloadUserInfo()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the shared player here ends any clip once the screen is no longer visible.
        VoicePlayer.getInstance().stop()
    }

    override fun onDestroy() {
        // Unregistered before super, so no further state callbacks reach this screen's views.
        VoicePlayer.getInstance().removeListener(this)
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // bindClicks fills albumViews, and the first updateAlbumViews call in bindViewModel needs
        // those views. That is why bindClicks must run before bindViewModel.
        initToolbar()
        bindClicks()
        // Adds a regex filter for newline characters to the bio input.
        TextFilterHelper.addRegexFilter(binding?.etIntro, "[\n]")
        binding?.etIntro?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                val intro = getBioText()
                // The counter shows the current length over the 50 limit. For example, 12
                // characters give "12/50", and a null text gives "0/50".
                binding?.tvIntroCount?.text = "${intro?.length ?: 0}/50"
                // Keeps chatInfo.introduction in step with the input. saveUserInfo and
                // onBackPressed detect an unsaved change by comparing it with
                // userInfo.introduction.
                userInfoViewModel.chatInfo.value?.introduction = intro
            }
        })
        binding?.etIntro?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // On focus, scrolls the content to the input's top position.
                binding?.svContent?.smoothScrollTo(0, binding?.etIntro?.top ?: 0)
            }
        }
        bindViewModel()
    }

    /**
     * Only asks the view model to reload its info. The observers set up in bindViewModel redraw
     * the page from the result.
     */
    private fun resetEditState() {
        userInfoViewModel.refreshInfo()
    }

    private fun bindUserInfo(userinfo: UserInfo) {
        showAvatar(userinfo.avatar)
        if (!introBound) {
            introBound = true
            binding?.etIntro?.setText(userinfo.introduction)
        }
        // Each row falls back to an empty description when its field is null. Height and weight go
        // through TextFormatter instead.
        binding?.menuName?.setDesc(userinfo.nickname ?: "")
        binding?.menuHeight?.setDesc(TextFormatter.formatHeight(userinfo.height))
        binding?.menuWeight?.setDesc(TextFormatter.formatWeight(userinfo.weight))
        binding?.menuAge?.setDesc(userinfo.age?.toString() ?: "")
        binding?.menuJob?.setDesc(userinfo.job ?: "")
        updateGender(userinfo.gender)
    }

    /**
     * A null avatar shows the add icon instead of starting a load. Otherwise the image gets a 10dp
     * rounded crop.
     */
    private fun showAvatar(avatar: String?) {
        binding?.ivAvatar?.let { avatarView ->
            if (avatar == null) {
                avatarView.setImageResource(R.drawable.lago_user_info_album_add)
            } else {
                ImageLoader.loadWithKey(avatarView, avatar, ImageOptions()
                    .transform(ImageTransforms.createRoundedCrop(10.dp2pxInt()))
                    .placeholder(R.drawable.lago_item_image_default))
            }
        }
    }

    /**
     * Below 80, both the bar and the strength label show; at 80 or more, both hide. For example,
     * 79 keeps them visible and 80 hides them. A missing progress value counts as 0.
     */
    private fun updateProgress() {
        val progress = userInfoViewModel.progress.value ?: 0
        binding?.editProgress?.visibility = if (progress < 80) View.VISIBLE else View.GONE
        binding?.tvProfileStrength?.visibility = if (progress < 80) View.VISIBLE else View.GONE
        binding?.editProgress?.setAnimProgress(progress)
        // The interest row is rebuilt from scratch on every progress change. It shows an add
        // button when chatInfo has no interests, and the interest entries otherwise.
        binding?.layoutInterest?.removeAllViews()
        val interests = userInfoViewModel.chatInfo.value?.collectInterests()
        if (interests == null || interests.isEmpty())
            binding?.layoutInterest?.addAddButton { ActionDispatcher.openInterestEditor(this) }
        else
            binding?.layoutInterest?.addInterests(userInfoViewModel.chatInfo.value?.collectInterests())
    }

    private fun bindViewModel() {
        // Initial title only. The updateAlbumViews call on the next line replaces it with the
        // count from the current list.
        binding?.tvPhotosTitle?.text = getString(R.string.lago_profile_edit_photo_title, "0/5")
        updateAlbumViews(userInfoViewModel.imageUrls.value)
        // LiveData replays the current value to a new observer, so the list is drawn again here on
        // start. albumUrls is kept in step with each new list.
        userInfoViewModel.imageUrls.observe(this) {
            albumUrls.clear()
            if (it != null) albumUrls.addAll(it)
            updateAlbumViews(it)
        }
        // Any change of the upload flag triggers a reload, whatever its value.
        userInfoViewModel.uploading.observe(this) {
            resetEditState()
        }
        // balanceState carries the session UserInfo that saveUserInfoCache posts after an avatar
        // upload. Each non-null value redraws the header.
        cacheViewModel.balanceState.observe(this) {
            it?.let { bindUserInfo(it) }
        }
        userInfoViewModel.chatInfo.observe(this) {
            updateVoiceView(it)
            updateProfileDescs(it)
        }

        userInfoViewModel.progress.observe(this) {
            updateProgress()
        }

        // The count is captured once, here. The replayed current value equals the capture, so it
        // is skipped. Any later value that differs, such as the one after bumpClickCount in
        // onModifySuccess, reloads both view models.
        val clickCount = ActionDispatcher.getClickCountLive().value
        ActionDispatcher.getClickCountLive().observe(this) {
            if (clickCount != it) {
                userInfoViewModel.refreshInfo()
                cacheViewModel.refresh()
            }
        }

    }

    private fun initToolbar() {
        binding?.navigationTitle?.setTitle(R.string.ludo_user_info_edit_title)
        binding?.navigationTitle?.setOnBackClick { onBackPressed() }
        // With no avatar, Save only shows the save variant of showLeaveDialog, whose confirm
        // closes the dialog and stays on the page. With an avatar, Save goes to saveUserInfo.
        binding?.tvSave?.setOnClickListener(ClickGuard.wrapClickListener {
            if (userInfo?.avatar.isNullOrEmpty()) {
                showLeaveDialog(false)
            } else {
                saveUserInfo()
            }
        })
    }

    private fun bindClicks() {
        // With no avatar, a tap starts an avatar pick. With one, it opens the preview at index 0,
        // where openPhotoPreview puts the avatar.
        binding?.ivAvatar?.setOnClickListener(ClickGuard.wrapClickListener {
            if (userInfo?.avatar.isNullOrEmpty()) {
                requestPermissions(this, isAvatar = true)
            } else {
                openPhotoPreview(0)
            }
        })
        // The first five rows use ClickGuard.wrapClickListener. Religion, education and
        // constellation use plain listeners.
        binding?.menuName?.setOnClickListener(ClickGuard.wrapClickListener { ActionDispatcher.openNicknameEditor(this, "edit_page") })
        binding?.menuHeight?.setOnClickListener(ClickGuard.wrapClickListener { ActionDispatcher.openHeightEditor(this, "edit_page") })
        binding?.menuWeight?.setOnClickListener(ClickGuard.wrapClickListener { ActionDispatcher.openWeightEditor(this, "edit_page") })
        binding?.menuJob?.setOnClickListener(ClickGuard.wrapClickListener { ActionDispatcher.openJobEditor(this, "edit_page") })
        binding?.menuAge?.setOnClickListener(ClickGuard.wrapClickListener { ActionDispatcher.openAgeEditor(this, "edit_page") })
        binding?.menuReligion?.setOnClickListener { ActionDispatcher.openReligionEditor(this, "edit_page") }
        binding?.menuEducation?.setOnClickListener { ActionDispatcher.openEducationEditor(this, "edit_page") }
        binding?.menuConstellation?.setOnClickListener { ActionDispatcher.openConstellationEditor(this, "edit_page") }
        // The four slots are required here, and a missing binding throws. The order of the adds
        // fixes the index each slot is bound with.
        albumViews.add(binding?.ivAlbum1!!)
        albumViews.add(binding?.ivAlbum2!!)
        albumViews.add(binding?.ivAlbum3!!)
        albumViews.add(binding?.ivAlbum4!!)
        for (i in 0 until albumViews.size) bindAlbumClick(albumViews[i], i)
        // The play icon toggles playback according to isVoicePlaying. The player background and
        // the section title open the voice popup instead.
        binding?.voiceCertificateLayout?.iconPlay?.setOnClickListener {
            if (isVoicePlaying) {
                stopVoiceRecord()
            } else {
                startVoiceRecord()
            }
        }
        binding?.voiceCertificateLayout?.ivPlayerBg?.setOnClickListener { showVoicePopup() }
        binding?.tvTitleVoiceCert?.setOnClickListener { showVoicePopup() }
        binding?.tvTitleInterest?.setOnClickListener { ActionDispatcher.openInterestEditor(this, "edit_page") }
        // Removed again in onDestroy.
        VoicePlayer.getInstance().addListener(this)
    }

    private fun bindAlbumClick(albumView: ImageView?, position: Int) {
        albumView?.setOnClickListener {
            val urls = userInfoViewModel.imageUrls.value
            // The four album slots show existing photos first. A tap on a filled slot opens the
            // preview at position + 1 when an avatar is set, because index 0 in the preview list is
            // the avatar; without one the preview list starts with album photos. A tap on an empty
            // slot starts a new pick.
            if (position < urls?.size ?: 0) {
                openPhotoPreview(if (userInfo?.avatar != null) position + 1 else position)
            } else {
                requestPermissions(this)
            }
        }
    }

    /**
     * Only the two gender constants change the icon. Any other value, including null, leaves the
     * current icon in place.
     */
    private fun updateGender(gender: Int?) {
        when (gender) {
            BaseUserInfo.GENDER_MALE -> binding?.menuGender?.setRightImageResource(R.drawable.lago_user_gender_ic_male)
            BaseUserInfo.GENDER_FEMALE -> binding?.menuGender?.setRightImageResource(R.drawable.lago_user_gender_ic_female)
        }
    }

    /**
     * Slots that have a photo show it center-cropped, and the rest show the add icon centered. The
     * title counts size + 1, capped at 5. For example, two photos give "3/5", and four or more
     * give "5/5". Only the first four photos of a longer list are drawn.
     */
    private fun updateAlbumViews(data: List<String>?) {
        val size = data?.size ?: 0
        binding?.tvPhotosTitle?.text = getString(R.string.lago_profile_edit_photo_title, "${Math.min(size + 1, 5)}/5")
        for (i in 0 until albumViews.size) {
            val imageView = albumViews[i]
            if (i >= size) {
                imageView.scaleType = ImageView.ScaleType.CENTER
                imageView.setImageResource(R.drawable.lago_user_info_album_add)
            } else {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                loadImage(imageView, data?.get(i))
            }
        }
    }

    /**
     * Same 10dp rounded crop as the avatar, but with a different placeholder.
     */
    private fun loadImage(imageView: ImageView, url: String?) {
        ImageLoader.loadWithKey(imageView, url, ImageOptions()
            .transform(ImageTransforms.createRoundedCrop(10.dp2pxInt()))
            .placeholder(R.drawable.lago_item_corner_default))
    }

    @JvmName("getUserInfoViewModelFn") // the delegated property already has the JVM getter getUserInfoViewModel()
    private fun getUserInfoViewModel(): ImChatViewModel {
        return userInfoViewModel
    }

    @JvmName("getCacheViewModelFn") // the delegated property already has the JVM getter getCacheViewModel()
    private fun getCacheViewModel(): StatsViewModel {
        return cacheViewModel
    }

    private fun getBioText(): String? {
        return binding?.etIntro?.text?.toString()
    }

    /**
     * Both callers keep the default isCamera = true, so the camera permission and both storage
     * permissions are requested. RxPermissions emits true only when every requested permission is
     * granted. A denial maps to code -2 and an error to -1, and the request ends when the activity
     * stops.
     */
    @SuppressLint("CheckResult", "AutoDispose")
    private fun requestPermissions(activity: Activity, isCamera: Boolean = true, isAvatar: Boolean = false, oldUrl: String? = null) {
        val permissions = if (isCamera) arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) else arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        RxPermissions(activity as FragmentActivity).request(*permissions).takeUntilActivityStop(this)
            .subscribe(object : Consumer<Boolean> {
                override fun accept(granted: Boolean) {
                    if (granted) {
                        pickImageAfterPermission(activity, isCamera, isAvatar, oldUrl)
                    } else {
                        showUploadError(isAvatar, -2)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    showUploadError(isAvatar, -1)
                }
            })
    }

    /**
     * Avatars use a single cropped pick at AVATAR_SIZE square and go straight to uploadAvatar.
     * Album picks return a list, which onAlbumPicked compresses and uploads. Both subscriptions
     * end at ON_DESTROY.
     */
    @SuppressLint("CheckResult")
    private fun pickImageAfterPermission(activity: Activity, isCamera: Boolean, isAvatar: Boolean, oldUrl: String? = null) {
        if (isAvatar) {
            AlbumPicker.chooseMatisseCropped(activity, isCamera, ImageCropOption(AVATAR_SIZE, AVATAR_SIZE, true))
                .observeOnMain().autoDispose(this, Lifecycle.Event.ON_DESTROY).subscribe(object : Consumer<Uri> {
                    override fun accept(uri: Uri) {
                        uploadAvatar(uri)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(error: Throwable) {
                        showUploadError(true, -1)
                    }
                })
        } else {
            AlbumPicker.chooseMatisseImages(activity, isCamera).observeOnMain().autoDispose(this, Lifecycle.Event.ON_DESTROY).subscribe(object : Consumer<List<Uri>> {
                override fun accept(uris: List<Uri>) {
                    onAlbumPicked(oldUrl, uris)
                }
            }, object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    showUploadError(false, -1)
                }
            })
        }
        // Logged right after subscribing, so it fires before the pick finishes and whatever its
        // outcome.
        PickupEventLogger.logEvent(
            "picture_pick_full_page_show", hashMapOf("from" to "edit"))
    }

    /**
     * A null or empty pick reports -1, which shows no toast. A compression failure reports -3,
     * which shows the poor-network toast.
     */
    private fun onAlbumPicked(oldUrl: String?, uris: List<Uri>?) {
        if (uris == null || uris.isEmpty()) {
            showUploadError(false, -1)
        } else {
            DialogHelper.showMessage(this)
            AlbumPicker.compressImages(this, uris).observeOnMain().autoDispose(this, Lifecycle.Event.ON_DESTROY)
                .subscribe({ list -> uploadAlbum(oldUrl, list) }, { showUploadError(false, -3) })
        }
    }

    /**
     * An empty result list and an error both map to -3.
     */
    @SuppressLint("CheckResult", "AutoDispose")
    private fun uploadAlbum(oldUrl: String? = null, uris: List<Uri>) {
        DialogHelper.showMessage(this)
        AlbumUploader.upload(uris)
            .takeUntilActivityStop(this)
            .observeOnMain()
            .subscribeOnIo()
            .subscribe({ list ->
                if (list.isNotEmpty()) {
                    onAlbumUploadResult(oldUrl, list)
                } else {
                    showUploadError(false, -3)
                }
            }, { showUploadError(false, -3) })
    }

    /**
     * Only reached when the user has no avatar. With isBack, the message is the leave variant and
     * confirm finishes the screen. Without it, the message is the save variant and confirm only
     * dismisses. Cancel has no listener.
     */
    private fun showLeaveDialog(isBack: Boolean) {
        val builder: ConfirmDialog.Builder = ConfirmDialog.Builder(this, 2)
        if (isBack) {
            builder.setMessageRes(R.string.lago_edit_back_none_avatar_tips)
        } else {
            builder.setMessageRes(R.string.lago_edit_save_none_avatar_tips)
        }
        builder.setNegativeButtonRes(R.string.dialog_button_text_cancel, null)
        builder.setPositiveButtonRes(R.string.dialog_button_text_confirm) { dialog, _ ->
            dialog.dismiss()
            if (isBack) {
                finish()
            }
        }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * A failed request maps to -3. Any reply is handed to onUploadResponse, which decides between
     * success and the error toast.
     */
    @SuppressLint("CheckResult", "AutoDispose")
    private fun uploadAvatar(uri: Uri) {
        DialogHelper.showMessage(this)
        AvatarUploader().uploadAvatar(uri)
            .takeUntilActivityStop(this)
            .observeOnMain()
            .subscribe({ response -> onUploadResponse(response) }, { showUploadError(true, -3) })
    }

    /**
     * Without a recorded clip, this opens the voice-authentication route instead of playing. With
     * one, isVoicePlaying is set at once, and the countdown waits for onStateChanged to report
     * state 2.
     */
    private fun startVoiceRecord() {
        val audioUrl = userInfoViewModel.chatInfo.value?.voiceCert?.audioUrl ?: ""
        if (audioUrl.isEmpty()) {
            DeepLinkRouter.open(this, "sampleapp://sampleapp.example/improve_voice_authentication")
        } else {
            VoicePlayer.getInstance().playUrl(audioUrl)
            isVoicePlaying = true
            startVoiceAnimation()
        }
    }

    private fun startVoiceAnimation() {
        binding?.voiceCertificateLayout?.lottieAnimation?.playAnimation()
        binding?.voiceCertificateLayout?.iconPlay?.setImageResource(R.drawable.lago_voice_read_stop_play)
    }

    private fun stopVoiceAnimation() {
        binding?.voiceCertificateLayout?.lottieAnimation?.cancelAnimation()
        // Setting progress after cancelling leaves the animation on its last frame instead of
        // where it stopped.
        binding?.voiceCertificateLayout?.lottieAnimation?.progress = 1.0f
        binding?.voiceCertificateLayout?.iconPlay?.setImageResource(R.drawable.lago_voice_read_play)
    }

    private fun stopVoiceRecord() {
        VoicePlayer.getInstance().stop()
        isVoicePlaying = false
        stopVoiceAnimation()
    }

    /**
     * The clip counts as present only when its URL is non-empty and isPass is true. That decides
     * the selected background and the duration text color. The duration text is set in every case.
     */
    @SuppressLint("SetTextI18n")
    private fun updateVoiceView(userProfileDetail: UserProfileDetail?) {
        val audioUrl = userProfileDetail?.voiceCert?.audioUrl ?: ""
        val hasVoice = audioUrl.isNotEmpty() && userProfileDetail?.voiceCert?.isPass ?: false
        binding?.voiceCertificateLayout?.ivPlayerBg?.isSelected = hasVoice
        binding?.voiceCertificateLayout?.tvDuration?.setTextColor(if (hasVoice) resources.getColor(R.color.lago_text_color_primary) else resources.getColor(R.color.lago_brand_auxiliary_color))
        binding?.voiceCertificateLayout?.tvDuration?.text = userProfileDetail?.voiceCert?.formatDuration()
    }

    /**
     * With no clip URL, the voice-authentication route opens and no popup is shown.
     */
    private fun showVoicePopup() {
        val userProfileDetail = userInfoViewModel.chatInfo.value
        val audioUrl = userProfileDetail?.voiceCert?.audioUrl ?: ""
        if (audioUrl.isEmpty()) {
            DeepLinkRouter.open(this, "sampleapp://sampleapp.example/improve_voice_authentication")
            return
        }
        val popupWindow = ActionPopupWindow(this)
        // -2 is the WRAP_CONTENT size. ColorDrawable(0) gives the popup a transparent background,
        // and it is anchored to the player background with TOP|END gravity and offsets of -110dp
        // and -5dp.
        popupWindow.setWidth(-2)
        popupWindow.setHeight(-2)
        val popupBinding = VoiceCertificatePopBinding.inflate(LayoutInflater.from(this))
        popupWindow.setContentView(popupBinding.root)
        popupWindow.setFocusable(true)
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupBinding.actionRecord.setOnClickListener {
            DeepLinkRouter.open(this, "sampleapp://sampleapp.example/improve_voice_authentication")
            popupWindow.dismiss()
        }
        val anchorView = binding?.voiceCertificateLayout?.ivPlayerBg
        popupWindow.showAsDropDown(anchorView, (-110).dpToPx(), (-5).dpToPx(), Gravity.TOP or Gravity.END)
    }

    /**
     * Only a changed bio is submitted. When chatInfo's introduction differs from the baseline, the
     * whole profile is sent with a progress dialog, and onModifySuccess finishes the screen.
     * Otherwise, including when chatInfo is null, the screen finishes at once.
     */
    private fun saveUserInfo() {
        val currentInfo = userInfoViewModel.chatInfo.value
        if (currentInfo != null && currentInfo.introduction != userInfo?.introduction) {
            DialogHelper.showMessage(this)
            submitProfile(currentInfo)
            return
        }
        finish()
    }

    /**
     * A null profile leaves the rows untouched. Fields that are null show an empty description.
     */
    private fun updateProfileDescs(profile: UserProfileDetail?) {
        if (profile == null) return
        binding?.menuEducation?.setDesc(profile.education?.localizedName() ?: "")
        binding?.menuReligion?.setDesc(profile.religion?.localizedName() ?: "")
        binding?.menuConstellation?.setDesc(profile.constellation?.localizedName() ?: "")
    }

    /**
     * An unsaved bio change leads to a confirmation dialog. Otherwise back works normally.
     */
    override fun onBackPressed() {
        if (userInfoViewModel.chatInfo.value?.introduction != userInfo?.introduction) {
            showUnsavedDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Confirm discards the change. With no avatar, it then asks again through the back variant of
     * showLeaveDialog, whose own confirm finishes the screen.
     */
    private fun showUnsavedDialog() {
        val builder: ConfirmDialog.Builder = ConfirmDialog.Builder(this, 2)
        builder.setMessageRes(R.string.lago_edit_none_save_tips)
        builder.setNegativeButtonRes(R.string.dialog_button_text_cancel) { dialog, _ -> dialog.dismiss() }
        builder.setPositiveButtonRes(R.string.dialog_button_text_confirm) { dialog, _ ->
            dialog.dismiss()
            if (userInfo?.avatar.isNullOrEmpty()) {
                showLeaveDialog(true)
            } else {
                finish()
            }
        }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Both outcomes dismiss the progress dialog that saveUserInfo showed.
     */
    private fun submitProfile(newUserInfo: UserProfileDetail) {
        UserRequests.updateUserInfo(newUserInfo)
            .observeOnMain()
            .autoDispose(this)
            .subscribe({ success ->
                onModifyResult(success)
            }, { error ->
                onModifyError(error)
            })
    }

    /**
     * A false result shows the same network-error toast as a thrown error, and the screen stays
     * open.
     */
    private fun onModifyResult(success: Boolean) {
        DialogHelper.dismiss(this)
        if (success) {
            onModifySuccess()
        } else {
            ToastUtil.showToastResource(
                AppContextHolder.getContext(),
                R.string.web_network_error
            )
        }
    }

    /**
     * Bumping the shared count triggers the observer in bindViewModel, which reloads both view
     * models before the screen finishes.
     */
    private fun onModifySuccess() {
        ActionDispatcher.bumpClickCount()
        Logger.log(TAG, "modifyUserInfo Success")
        ToastUtil.showToastResource(
            AppContextHolder.getContext(),
            R.string.ludo_user_modify_success
        )
        ProfileStats.trackModifySuccess("nickname")
        ProfileEditTracker.trackSubmit("bio", from ?: "other")
        finish()
    }

    /**
     * Sends the updated session info to the account layer and posts it to balanceState. The
     * observer then rebinds the header on the main thread.
     */
    private fun saveUserInfoCache(userInfo: UserInfo) {
        AccountFacade.refreshUserInfo(userInfo)
        getCacheViewModel().balanceState.postValue(userInfo)
    }

    private fun onModifyError(error: Throwable?) {
        DialogHelper.dismiss(this)
        ToastUtil.showToastResource(
            AppContextHolder.getContext(),
            R.string.web_network_error
        )
    }

    /**
     * Only the first uploaded item's path is used. An empty or missing path leaves the album
     * unchanged.
     */
    private fun onAlbumUploadResult(oldUrl: String? = null, list: List<ImageItem>) {
        ProfileStats.trackModifySuccess("profile_photo")
        Logger.log(TAG, "相册上传成功")
        DialogHelper.showDelayed(this)
        if (!list.isEmpty()) {
            val imageItem = list.firstOrNull()
            val newUrl = imageItem?.path
            if (!newUrl.isNullOrEmpty()) {
                replaceAlbumUrl(oldUrl, newUrl)
            }
        }
    }

    /**
     * The new avatar is written to both the session object and the local userInfo. The preview and
     * the no-avatar checks see it at once, before balanceState rebinds the header.
     */
    private fun onAvatarUploaded(avatar: String) {
        ToastUtil.showToastResource(
            AppContextHolder.getContext(),
            R.string.ludo_user_modify_success
        )
        ProfileStats.trackModifySuccess("profile_photo")
        Logger.log(TAG, "头像上传成功")
        DialogHelper.showDelayed(this)
        val info = AbstractAccountManager.getInstance().getSessionInfo()
        info.avatar = avatar
        userInfo?.avatar = avatar
        saveUserInfoCache(info)
    }

    /**
     * Negative codes come from this screen: -1 shows nothing, -2 means a denied permission, and -3
     * means a failed upload or compression. For -2 the storage toast takes priority over the
     * camera toast, and nothing shows if both are already granted. Avatar errors also map the
     * server codes passed by onUploadResponse. Any code not listed, such as 0, gets the generic
     * failure toast.
     */
    private fun showUploadError(isAvatar: Boolean, errorCode: Int) {
        Logger.log(TAG, "上传失败--isAvatar=$isAvatar,errorCode=$errorCode")
        DialogHelper.dismiss(this)
        if (isAvatar) {
            when (errorCode) {
                -3 -> ToastUtil.showToastResource(
                    AppContextHolder.getContext(),
                    R.string.lago_network_poor_error_tips
                )

                -2 -> if (!StoragePermissionHelper.hasPermissions(this)) {
                    ToastUtil.showToastResource(
                        AppContextHolder.getContext(),
                        R.string.lago_im_permission_storage
                    )
                } else if (!CameraPermissionHelper.hasPermissions(this)) {
                    ToastUtil.showToastResource(
                        AppContextHolder.getContext(),
                        R.string.lago_im_permission_camera
                    )
                }

                // -1 不提示
                -1 -> {}

                1002 -> ToastUtil.showToastResource(
                    AppContextHolder.getContext(),
                    R.string.tips_avatar_too_big
                )

                1006, 11001104 -> ToastUtil.showToastResource(
                    AppContextHolder.getContext(),
                    R.string.lago_user_avatar_not_approved
                )

                else -> ToastUtil.showToastResource(
                    AppContextHolder.getContext(),
                    R.string.ludo_game_error_operation_fail
                )
            }
        } else {
            when (errorCode) {
                -3 -> ToastUtil.showToastResource(
                    AppContextHolder.getContext(),
                    R.string.lago_network_poor_error_tips
                )

                -2 -> if (!StoragePermissionHelper.hasPermissions(this)) {
                    ToastUtil.showToastResource(
                        AppContextHolder.getContext(),
                        R.string.lago_im_permission_storage
                    )
                } else if (!CameraPermissionHelper.hasPermissions(this)) {
                    ToastUtil.showToastResource(
                        AppContextHolder.getContext(),
                        R.string.lago_im_permission_camera
                    )
                }

                // -1 不提示
                -1 -> {}

                else -> ToastUtil.showToastResource(
                    AppContextHolder.getContext(),
                    R.string.ludo_game_error_operation_fail
                )
            }
        }
    }

    /**
     * Success needs code 0 and a non-empty data.avatar. A missing code reads as -1 and shows no
     * toast. Code 0 with no avatar falls to the generic failure toast.
     */
    private fun onUploadResponse(response: JSONObject) {
        Logger.log(TAG, "uploadImageImpl--$response")
        val avatar = response.optJSONObject("data")?.optString("avatar")
        val code = response.optInt("code", -1)
        if (code == 0 && !avatar.isNullOrEmpty()) {
            onAvatarUploaded(avatar)
        } else {
            showUploadError(true, code)
        }
    }

    /**
     * The preview list is the avatar, when set, followed by at most four album photos, each
     * carrying the on-screen rect of its view. Callers pass an index into this list. The item
     * returned in the callback is removed: the avatar only from the local userInfo, followed by a
     * rebind, and an album photo through deleteAlbumUrl.
     */
    private fun openPhotoPreview(position: Int) {
        val list = ArrayList<MediaItem>()
        val avatar = userInfo?.avatar
        if (avatar != null) {
            val avatarItem = MediaItem()
            avatarItem.setRawUrl(avatar)
            avatarItem.updateVisibleRect(binding?.ivAvatar)
            list.add(avatarItem)
        }
        val imageUrls = userInfoViewModel.imageUrls.value
        val min = Math.min(imageUrls?.size ?: 0, albumViews.size)
        for (i in 0 until min) {
            val item = MediaItem()
            item.setRawUrlAndResolveFallback(imageUrls?.get(i))
            item.updateVisibleRect(albumViews[i])
            list.add(item)
        }
        MediaBrowseActivity.LAUNCHER.launch(this, list, position, MediaBrowseActivity.LAUNCHER.createOptions().markSelfAlbums().bundle) { data ->
            val url = data.getRawUrl()
            if (url == userInfo?.avatar) {
                userInfo?.avatar = null
                reloadUserInfo()
            } else {
                deleteAlbumUrl(url)
            }
        }
    }

    /**
     * Only events whose data source equals this profile's voice URL drive the animation. Any other
     * source, including a different clip started elsewhere through the shared VoicePlayer,
     * stops the animation and clears the playing flag. State 2 starts the countdown; states 1 and
     * 4 end playback.
     */
    override fun onStateChanged(dataSource: String?, playbackState: Int) {
        if ((userInfoViewModel.chatInfo.value?.voiceCert?.audioUrl ?: "") == dataSource) {
            if (playbackState == 2) {
                startVoiceAnimation()
                // A missing duration starts the countdown at 0, so 0'' shows for one tick before
                // the duration text is restored.
                voiceCountdown = userInfoViewModel.chatInfo.value?.voiceCert?.audioDuration?.toInt() ?: 0
                tickVoiceCountdown()
            } else if (playbackState == 1 || playbackState == 4) {
                stopVoiceAnimation()
                resetVoiceView()
                isVoicePlaying = false
            }
        } else {
            stopVoiceAnimation()
            resetVoiceView()
            isVoicePlaying = false
        }
    }

    /**
     * Appends the new URL to a copy of the current list and sends the whole list through
     * uploadImages. The success toast runs in that call's callback.
     */
    private fun replaceAlbumUrl(oldUrl: String?, newUrl: String) {
        if (newUrl.isEmpty()) return

        val newUrls = ArrayList<String>()
        userInfoViewModel.imageUrls.value?.let { newUrls.addAll(it) }
        newUrls.add(newUrl)

        userInfoViewModel.uploadImages(newUrls.toTypedArray()) {
            ToastUtil.showToastResource(
                AppContextHolder.getContext(),
                R.string.ludo_user_modify_success
            )
        }
    }

    /**
     * Removes the first match of the URL from a copy of the list and sends the rest. With no
     * current list nothing is sent. A URL that is not in the list sends the list unchanged.
     */
    private fun deleteAlbumUrl(url: String?) {
        val newUrls = ArrayList<String>()
        userInfoViewModel.imageUrls.value?.let {
            newUrls.addAll(it)
            newUrls.remove(url)
            userInfoViewModel.uploadImages(newUrls.toTypedArray()) {
                ToastUtil.showToastResource(
                    AppContextHolder.getContext(),
                    R.string.ludo_user_modify_success
                )
            }
        }
    }

    /**
     * Any dismissed dialog fragment triggers a reload of profile info.
     */
    override fun onDialogDismissed(dialogFragment: Fragment) {
        getUserInfoViewModel().refreshInfo()
    }

    override fun onDialogShown(dialogFragment: Fragment) {
    }

    private fun reloadUserInfo() {
        userInfo?.let { bindUserInfo(it) }
    }

    /**
     * A single instance is kept so that removeCallbacks can cancel exactly the pending tick.
     */
    private val voiceTicker = Runnable { tickVoiceCountdown() }

    /**
     * Each tick cancels any pending tick, shows the value, lowers it and schedules the next tick
     * one second later. For example, a duration of 3 shows 3'', 2'', 1'' and 0''. The tick after
     * that finds -1 and restores the formatted duration.
     */
    private fun tickVoiceCountdown() {
        binding?.root?.removeCallbacks(voiceTicker)
        if (voiceCountdown < 0) {
            resetVoiceView()
            return
        }
        binding?.voiceCertificateLayout?.tvDuration?.text = "${voiceCountdown}''"
        voiceCountdown--
        binding?.root?.postDelayed(voiceTicker, 1000)
    }

    /**
     * Shows the formatted duration again, or an empty text without a clip, and cancels any pending
     * tick. It is called when playback ends and when the countdown runs out.
     */
    private fun resetVoiceView() {
        binding?.voiceCertificateLayout?.tvDuration?.text = userInfoViewModel.chatInfo.value?.voiceCert?.formatDuration() ?: ""
        binding?.root?.removeCallbacks(voiceTicker)
    }
}
