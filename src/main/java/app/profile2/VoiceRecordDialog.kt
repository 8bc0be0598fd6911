package app.profile2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.audio.AudioItem
import app.audio.VoiceRecorder
import app.common.PermissionChecker
import app.common.TextFormatter
import app.dialog3.BottomDialogFragment
import app.datepicker.DialogHelper
import app.imageupload.ImageUploader
import app.model.UserRequests
import app.model.ConfigRepository
import app.model.ReadTextInfo
import app.rx.observeFlowableOnMain
import app.time.dpToPx
import app.ui.binding2.UserReadVoiceBottomSheetBinding
import app.voiceplayer.VoicePlayer
import app.quarofen.ui.QuaroFenAdapter
import com.soldavik.android.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import ui.toast.ToastUtil

/**
 * Bottom sheet for recording a voice clip of a text shown in a banner, playing it back, and then
 * uploading and submitting it. The status field drives a four-state machine: ivRecord clicks
 * dispatch on it, setStatus redraws the views, and onStateChanged moves it in response to
 * VoicePlayer events.
 */
class VoiceRecordDialog : BottomDialogFragment<UserReadVoiceBottomSheetBinding>(),
    VoicePlayer.PlaybackStateListener {
    /**
     * Wall-clock start of the current recording. updateRecordTime subtracts it from the current
     * time to get the elapsed seconds.
     */
    private var recordStartMillis = 0L
    /**
     * Wall-clock start of playback. updatePlaybackTime counts down from this value plus the clip
     * duration.
     */
    private var timerBaseMillis = 0L
    /**
     * Set to true only by fetchVoiceInfo. While true, startRecording returns at once and the
     * STATUS_RECORDED view hides the done and re-record buttons.
     */
    private var underReview = false
    /**
     * Response from getReadText. Its texts list supplies the text id for the page at
     * selectedPosition.
     */
    private var uploadConfig: ReadTextInfo? = null
    /**
     * Current clip, from VoiceRecorder.finishRecording or built from the server record in
     * fetchVoiceInfo. Its duration is in milliseconds.
     */
    private var recording: AudioItem? = null
    /**
     * Banner page last selected, kept in step by PageChangeListener and used as an index into
     * uploadConfig.texts.
     */
    private var selectedPosition = 0
    // no status until the views are bound
    private var status = -1
    /**
     * Both tickers are posted on the main-looper handler and repost themselves each second only
     * while status matches their state. removeCallbacks ends each loop.
     */
    private val recordTicker = Runnable { updateRecordTime() }
    private val playbackTicker = Runnable { updatePlaybackTime() }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays null until createBinding runs. Every view access uses ?. so that calls made before
     * inflation do nothing.
     */
    private var binding4: UserReadVoiceBottomSheetBinding? = null
    private val adapter = QuaroFenAdapter()

    /**
     * Only onPageSelected does any work: it keeps selectedPosition equal to the visible page, so
     * the submitted text id matches what the user read.
     */
    inner class PageChangeListener : pager.PageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            selectedPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Returns without effect while under review or when the banner reports no pages. A permission
     * denial or request error also does nothing, and if checkMicAvailable is false the status
     * stays unchanged.
     */
    private fun startRecording() {
        if (underReview || (binding4?.contentBanner?.realCount ?: 0) <= 0) return
        val onPermissionGranted = {
            if (VoiceRecorder.checkMicAvailable()) {
                recordStartMillis = System.currentTimeMillis()
                VoiceRecorder.startRecording()
                setStatus(STATUS_RECORDING)
                // Runs after setStatus because the tick reposts itself only while status is
                // STATUS_RECORDING.
                updateRecordTime()
            }
        }
        if (PermissionChecker.isPermissionGranted(requireActivity(), "record_audio")) {
            onPermissionGranted()
        } else {
            PermissionChecker.requestPermission(
                requireActivity(),
                "record_audio",
                getString(R.string.lago_record_permission_request)
            )
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    if (it) onPermissionGranted()
                }, { })
        }
    }

    /**
     * Wraps to the first page. For example, with realCount 3 and currentItem 2, the next page is 3
     * % 3 = 0.
     */
    private fun nextBannerPage() {
        val realCount = binding4?.contentBanner?.realCount ?: 0
        if (realCount == 0) return
        val currentItem = (binding4?.contentBanner?.currentItem ?: 0)
        val nextPage = currentItem + 1
        val to = nextPage % realCount
        binding4?.contentBanner?.setCurrentItem(to)
    }

    /**
     * underReview is set before the request returns, so recording is blocked at once. The server
     * duration is in seconds and is converted to milliseconds: 12 becomes 12000. A null result or
     * an error leaves the status unchanged.
     */
    private fun fetchVoiceInfo() {
        underReview = true
        ConfigRepository.fetchMyVoiceCert()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                if (it != null) {
                    recording = AudioItem(it.audioUrl, 0L, (it.audioDuration ?: 0L) * 1000L)
                    setStatus(STATUS_RECORDED)
                }
            }, { })
    }

    /**
     * Remaining milliseconds equal base plus duration minus now, truncated to seconds. With an
     * 8000 ms clip, 2500 ms into playback gives 5500 / 1000 = 5. A negative result stops the loop
     * without rescheduling.
     */
    private fun updatePlaybackTime() {
        val baseTime = (timerBaseMillis + (recording?.duration ?: 0L) - System.currentTimeMillis())
        val duration = baseTime / 1000
        if (duration < 0) return
        binding4?.tvRecordTime?.text = TextFormatter.formatClock(duration)
        if (status == STATUS_PLAYING) handler.postDelayed(playbackTicker, 1000L)
    }

    private fun setStatus(value: Int) {
        status = value
        updateViewForStatus(value)
    }

    /**
     * Status is not changed here. The move back to STATUS_RECORDED happens in onStateChanged when
     * the player reports state 1 or 4.
     */
    private fun stopPlayback() {
        handler.removeCallbacks(playbackTicker)
        VoicePlayer.getInstance().stop()
    }

    /**
     * Elapsed time is truncated to whole seconds: 20400 ms gives 20, which triggers stopRecording.
     * That call also removes the tick that was just posted.
     */
    private fun updateRecordTime() {
        val duration = (System.currentTimeMillis() - recordStartMillis) / 1000
        binding4?.tvRecordTime?.text = TextFormatter.formatClock(duration)
        if (status == STATUS_RECORDING) handler.postDelayed(recordTicker, 1000L)
        // recording stops by itself after 20 seconds
        if (duration >= 20L) stopRecording()
    }

    /**
     * Removes both tickers first so that no stale tick redraws the time after the state changes. A
     * clip of 2999 ms is rejected and one of 3000 ms is kept.
     */
    private fun stopRecording() {
        handler.removeCallbacks(recordTicker)
        handler.removeCallbacks(playbackTicker)
        this.recording = VoiceRecorder.finishRecording()
        // recordings shorter than 3 seconds are rejected
        if (this.recording == null || this.recording!!.duration < 3000L) {
            ToastUtil.showToastResource(requireContext(), R.string.lago_voice_record_too_short)
            // recording is cleared only after this call, so the STATUS_NONE view still shows the
            // rejected clip's length in the time label.
            setStatus(STATUS_NONE)
            recording = null
        } else {
            setStatus(STATUS_RECORDED)
        }
    }

    /**
     * Events for any other data source are ignored, because the source must equal the current
     * clip's url. States 1 and 4 end playback, and state 2 enters STATUS_PLAYING.
     */
    override fun onStateChanged(dataSource: String?, playbackState: Int) {
        if (recording?.url == dataSource) {
            when (playbackState) {
                1, 4 -> {
                    playAnimation()
                    if (status == STATUS_PLAYING) setStatus(STATUS_RECORDED)
                }
                2 -> {
                    pauseAnimation()
                    setStatus(STATUS_PLAYING)
                }
            }
        }
    }

    /**
     * Returns without submitting when there is no config or no id at the selected page. Duration
     * is sent in whole seconds: 7800 ms gives 7. A false result does nothing, and an error shows
     * its message as a toast.
     */
    private fun uploadRecording(url: String) {
        if (selectedPosition > (uploadConfig?.texts?.size ?: 0)) return
        val voiceTextId = uploadConfig?.texts?.get(selectedPosition)?.id ?: return
        val duration = (recording?.duration ?: 0L) / 1000
        UserRequests.submitVoiceCert(url, voiceTextId, duration)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                if (it) {
                    post {
                        ToastUtil.showToastResource(requireContext(), R.string.lago_uploaded_successfully_under_review)
                        dismiss()
                    }
                }
            }, { e ->
                post {
                    ToastUtil.showToast(requireContext(), e.localizedMessage)
                }
            })
    }

    /**
     * Only returns to STATUS_NONE. The old clip stays in recording until a new recording replaces
     * or clears it.
     */
    private fun resetStatus() {
        setStatus(STATUS_NONE)
    }

    /**
     * Uploads the local clip file first, then passes the returned url to uploadRecording. The
     * progress shown by DialogHelper.showMessage is dismissed in both callbacks, and onDetach
     * dismisses it as well.
     */
    private fun submitRecording() {
        //提交声音
        ProfileEditTracker.trackSubmit("voice", arguments?.getString(KEY_FROM) ?: "")
        DialogHelper.showMessage(requireActivity())
        recording?.url?.let {
            ImageUploader.upload(it)
                .observeFlowableOnMain()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    // The result is dropped when the fragment is detached, not resumed, or has no
                    // context.
                    if (isDetached || !isResumed || context == null) return@subscribe
                    DialogHelper.dismiss(requireActivity())
                    if (!it.isNullOrEmpty()) {
                        // Only a non-empty url goes on to the submit step. A null or empty one
                        // shows the failure toast.
                        uploadRecording(it)
                    } else {
                        ToastUtil.showToastResource(requireContext(), R.string.lago_uploaded_failed)
                    }
                }, { e ->
                    if (context == null) return@subscribe
                    DialogHelper.dismiss(requireActivity())
                    ToastUtil.showToast(requireContext(), e.localizedMessage)
                })
        }
    }

    /**
     * Renders one status. Only STATUS_NONE has a side effect beyond the views: it stops playback.
     * STATUS_RECORDING disables page changes so the text cannot switch in the middle of a
     * recording.
     */
    @SuppressLint("SetTextI18n")
    private fun updateViewForStatus(newStatus: Int) {
        when (newStatus) {
            STATUS_NONE -> {
                stopPlayback()
                binding4?.btRecordDone?.visibility = View.GONE
                binding4?.btReRecord?.visibility = View.GONE
                binding4?.tvRecordTime?.text = if ((recording?.duration ?: 0L) > 0) {
                    TextFormatter.formatClock((recording?.duration ?: 0L) / 1000)
                } else {
                    "00:00"
                }
                binding4?.tvStatus?.setText(R.string.lago_click_to_start_recording)
                binding4?.iconRecord?.setImageResource(R.drawable.lago_voice_record)
                binding4?.ivChange?.isEnabled = true
                binding4?.contentBanner?.setUserInputEnabled(true)
                playAnimation()
            }
            STATUS_RECORDING -> {
                binding4?.ivChange?.isEnabled = false
                binding4?.contentBanner?.setUserInputEnabled(false)
                binding4?.tvStatus?.setText(R.string.lago_up_to_start_stop_record)
                binding4?.iconRecord?.setImageResource(R.drawable.lago_voice_recording)
                pauseAnimation()
            }
            STATUS_RECORDED -> {
                binding4?.btRecordDone?.visibility = if (underReview) View.GONE else View.VISIBLE
                binding4?.btReRecord?.visibility = if (underReview) View.GONE else View.VISIBLE
                // Under review, the status text gets a fixed 36 dp height. Otherwise it wraps its
                // content.
                binding4?.tvStatus?.layoutParams?.height =
                    if (underReview) dpToPx(36) else ViewGroup.LayoutParams.WRAP_CONTENT
                binding4?.tvStatus?.setText(
                    if (underReview) R.string.lago_under_review_cant_recording
                    else R.string.lago_click_to_start_play
                )

                binding4?.tvRecordTime?.apply {
                    text = if ((recording?.duration ?: 0L) > 0) {
                        TextFormatter.formatClock((recording?.duration ?: 0L) / 1000)
                    } else {
                        "00:00"
                    }
                }
                binding4?.tvRecordTime?.text = TextFormatter.formatClock((recording?.duration ?: 0L) / 1000)
                binding4?.iconRecord?.setImageResource(R.drawable.lago_voice_read_player)
                playAnimation()
            }
            STATUS_PLAYING -> {
                binding4?.tvStatus?.setText("")
                binding4?.iconRecord?.setImageResource(R.drawable.lago_voice_recording)
                pauseAnimation()
            }
        }
    }

    /**
     * Starts the ivRecord animation. It is used by the active states RECORDING and PLAYING.
     */
    private fun pauseAnimation() {
        binding4?.ivRecord?.playAnimation()
    }

    /**
     * Finishes an active recording while the context is still available for its toast. It then
     * clears every pending handler callback and unregisters the player listener added in init.
     */
    override fun onDetach() {
        if (status == STATUS_RECORDING) stopRecording()
        handler.removeCallbacksAndMessages(null)
        VoicePlayer.getInstance().stop()
        VoicePlayer.getInstance().removeListener(this)
        DialogHelper.dismiss(requireActivity())
        super.onDetach()
    }

    /**
     * ivRecord stays disabled until loadVoiceList gets a response. The final setStatus replaces
     * the initial -1 with STATUS_NONE and draws the first state.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        binding4?.apply {
            ivChange.setOnClickListener { nextBannerPage() }
            ivReRecord.setOnClickListener { resetStatus() }
            tvReRecord.setOnClickListener { resetStatus() }
            ivRecordDone.setOnClickListener { submitRecording() }
            tvRecordDone.setOnClickListener { submitRecording() }

            contentBanner.setAdapter(adapter)
            contentBanner.addOnPageChangeListener(PageChangeListener())

            ivRecord.setEnabled(false)
            ivRecord.setOnClickListener {
                when (status) {
                    STATUS_NONE -> startRecording()
                    STATUS_RECORDING -> stopRecording()
                    STATUS_RECORDED -> startPlayback()
                    STATUS_PLAYING -> stopPlayback()
                }
            }
        }
        setStatus(STATUS_NONE)
    }

    /**
     * timerBaseMillis is set before playback begins, so the countdown starts from the full
     * duration. Nothing happens when the clip has no url.
     */
    private fun startPlayback() {
        recording?.let { audio ->
            audio.url?.let {
                timerBaseMillis = System.currentTimeMillis()
                setStatus(STATUS_PLAYING)
                VoicePlayer.getInstance().playUrl(it)
                updatePlaybackTime()
            }
        }
    }

    /**
     * Stops the animation and holds it at its last frame, progress 1.
     */
    private fun playAnimation() {
        binding4?.ivRecord?.cancelAnimation()
        binding4?.ivRecord?.setProgress(1f)
    }

    /**
     * Any successful value enables the record button, and "wait" also loads the existing clip
     * under review. An error leaves the button disabled.
     */
    private fun loadVoiceList() {
        ConfigRepository.fetchVoiceCertAuditState()
            .observeFlowableOnMain()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                if (it == "wait") fetchVoiceInfo()
                binding4?.ivRecord?.setEnabled(true)
            }, { })
    }

    /**
     * binding4 must be assigned before bindClickListeners, which reads it. The requests start only
     * after the listeners are in place.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UserReadVoiceBottomSheetBinding {
        binding4 = UserReadVoiceBottomSheetBinding.inflate(inflater, container, false)
        bindClickListeners()
        loadUploadInfo()
        loadVoiceList()
        return binding4!!
    }

    /**
     * uploadConfig is still null on the first call, so null is passed as the id. The response is
     * stored only when it has a texts list.
     */
    private fun loadUploadInfo() {
        UserRequests.getReadText(uploadConfig?.takeIf { !it.isEmpty }?.id)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                val list = it?.texts
                if (it != null && list != null) {
                    uploadConfig = it
                    adapter.setData(list)
                    adapter.notifyDataSetChanged()
                }
            }, { })
    }

    companion object {
        private const val KEY_FROM = "key_from"
        private const val TARGET_UID_KEY = "target_uid"
        private const val TAG = "UserReadVoiceRecordBottomSheetDialog"
        /**
         * Status values handled in updateViewForStatus and in the ivRecord click dispatch.
         */
        private const val STATUS_NONE = 1
        private const val STATUS_RECORDING = 2
        private const val STATUS_RECORDED = 3
        private const val STATUS_PLAYING = 4

        @JvmStatic
        fun showDialog(activity: Context?, targetUid: Long = 0, from: String = "other") {
            if (activity is FragmentActivity) {
                val args = Bundle()
                args.putLong(TARGET_UID_KEY, targetUid)
                args.putString(KEY_FROM, from)
                newInstance(args).show(activity.supportFragmentManager, TAG)
            }
        }

        @JvmStatic
        fun newInstance(extras: Bundle?): VoiceRecordDialog {
            val dialog = VoiceRecordDialog()
            // A null extras becomes an empty Bundle, so arguments lookups such as KEY_FROM get a
            // default instead of failing.
            dialog.arguments = extras ?: Bundle()
            return dialog
        }
    }

    init {
        setCancelOnTouchOutside(true)
        setStyle(
            STYLE_NO_FRAME,
            R.style.LagoUI_BottomSheetDialogFragmentStyle
        )
        // Registered at construction, so this dialog receives player events until it is
        // detached.
        VoicePlayer.getInstance().addListener(this)
    }
}
