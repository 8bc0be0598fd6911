/*
 * Provides a chat input panel that inflates its layout, wires its buttons, text field and
 * hold-to-talk label, and reports user actions to an ActionListener. Typing re-evaluates whether
 * the send button is enabled. Both the send button and the keyboard's send action pass the current
 * text to the listener. Holding the voice label schedules startRecord after a short delay, arms a
 * 60-second timeout and shows a recorder overlay; releasing or cancelling the touch goes through
 * finishRecord. The recording flag and mDelayHandler are shared by the touch handler, startRecord
 * and finishRecord.
 */
package com.soldavik.android.im.chat.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.fragment.app.FragmentActivity
import app.analytics.PickupEventLogger
import app.audio.RecordHelper
import app.call.PhoneCallSession
import app.ui.binding2.ChatInputPanelBinding
import app.voiceplayer.MediaHelper
import app.nortalio.NortaLioLayout
import com.soldavik.android.R
import logging.Logger as PrintLog
import ui.toast.ToastUtil

class InputPanelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    companion object {
        const val TAG = "KeyboardHelper"
        /**
         * Time in milliseconds a press must be held before recording starts. A release within 200
         * ms reaches finishRecord, which drops the pending start because recording is still false.
         */
        const val LONG_PRESS_DELAY = 200L
    }
    
    var mBinding: ChatInputPanelBinding? = null
    
    private var voiceMode = false
    private var recordStartTime = 0L  // 记录长按开始时间
    private var voiceRecorder: NortaLioLayout? = null
    /**
     * Main-looper handler that holds the delayed start, the vibration and the timeout;
     * finishRecord removes every pending message on it at once.
     */
    val mDelayHandler = Handler(Looper.getMainLooper())
    var mActionListener: ActionListener? = null
    
    /**
     * True only between startRecord and finishRecord; it stops a second finish and gates
     * forwarding of move gestures to the overlay.
     */
    private var recording = false

    
    /**
     * Posted 60,000 ms after recording starts and finishes with isCancel false, so a recording
     * that hits the limit is delivered as completed rather than cancelled.
     */
    val mTimeOutRunnable = Runnable {
        finishRecord(false, true)
    }
    
    init {
        // The binding attaches to this layout and must exist before the listener setup calls that
        // follow, which all read mBinding.
        mBinding = ChatInputPanelBinding.inflate(LayoutInflater.from(context), this, true)
        initInputListeners()
        setupClickListeners()
    }
    
    private fun getFragmentActivity(): FragmentActivity {
        // Throws ClassCastException if the view was created with a context that is not a
        // FragmentActivity.
        return context as FragmentActivity
    }
    
    private fun getInputText(): String? {
        return editText?.text?.toString()
    }
    
    fun setupClickListeners() {
        mBinding?.ivSendGift?.setOnClickListener {
            onMoreClick()
        }
        mBinding?.ivSendEmoji?.setOnClickListener {
            onKeyboardSwitchClick()
        }
        mBinding?.ivSendMsg?.setOnClickListener {
            onSendTextClick()
        }
        mBinding?.ivSendImage?.setOnClickListener {
            onPictureClick()
        }
        mBinding?.ivSendVoice?.setOnClickListener {
            onVoiceButtonClick()
        }
        mBinding?.ivVoicePhoneCall?.setOnClickListener {
            onCallButtonClick()
        }
    }
    
    fun releaseRecorder(){
        voiceRecorder?.dismiss()
        voiceRecorder = null
    }

    val editText: EditText?
        get() = mBinding?.etInput

    fun isVoiceMode() = voiceMode

    @SuppressLint("ClickableViewAccessibility")
    fun initInputListeners() {
        mBinding?.tvNortaLio?.setOnTouchListener { v: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    recordStartTime = SystemClock.elapsedRealtime()
                    val fragmentActivity = getFragmentActivity()
                    // Without record permission only the request is made and no start is
                    // scheduled, though the label still switches to its release prompt.
                    if (!RecordHelper.hasRecordPermission(fragmentActivity)) {
                        RecordHelper.requestPermission(fragmentActivity)
                    } else {
                        // 延迟启动录音，如果提前松手取消
                        mDelayHandler.postDelayed({
                            startRecord()
                        }, LONG_PRESS_DELAY)
                    }
                    mBinding?.tvNortaLio?.setText(R.string.lago_im_release_to_cancel)
                    true
                }
                MotionEvent.ACTION_UP -> {
                    mBinding?.tvNortaLio?.setText(R.string.lago_im_holding_to_talk)
                    // Cancel is decided by the overlay's selection state; if no overlay exists yet
                    // this is false, and finishRecord returns early because recording never began.
                    finishRecord(voiceRecorder?.isAnimaSelected ?: false, false)

                    recordStartTime = 0
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    if(recording) {
                        // Moves are forwarded only after startRecord, because before that there is
                        // no overlay to react to them.
                        voiceRecorder?.onGestureMove(v, event)
                    }
                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    mBinding?.tvNortaLio?.setText(R.string.lago_im_holding_to_talk)
                    // A system-cancelled touch is always treated as a cancel, so the cancel event
                    // is logged even when the press ended before recording started.
                    finishRecord(true, false)
                    recordStartTime = 0
                    true
                }
                else -> {
                    true
                }
            }
        }

        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onInputChanged()
                // 文本变化时让输入框重新获得焦点
                val ed = editText
                // Any text change, including a programmatic one, pulls focus back into the field.
                if ((ed != null) && !ed.hasFocus()) {
                    ed.requestFocus()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        editText?.setOnEditorActionListener(OnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            // 当按了键盘的发送按钮时触发
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onSendTextClick()
                return@OnEditorActionListener true
            }
            false
        })
        // Sets the initial state, which disables send while the field is empty.
        updateSendButtonState()
    }

    fun clearInput() {
        mBinding?.etInput?.text?.clear()
    }
    
    fun startRecorder(fragment: FragmentActivity) {
        // Each start creates a new overlay and keeps it in voiceRecorder, where releaseRecorder
        // dismisses it and clears the reference.
        voiceRecorder = NortaLioLayout(fragment).apply {
            show(fragment)
        }
    }

    fun updateSendButtonState() {
        var isTextEmpty = getInputText().isNullOrEmpty()
        // Send is enabled only for non-empty text outside voice mode, e.g. "hi" in text mode
        // enables it while an empty field or voice mode disables it.
        mBinding?.ivSendMsg?.isEnabled = !isTextEmpty && !voiceMode
    }
    
    // ==================== Input Panel - Text ====================

    fun setHintMessage(sb: CharSequence) {
        mBinding?.etInput?.hint = sb
    }

    fun setSendImageEnableStatus(enable: Boolean) {
        mBinding?.ivSendImageLock?.visibility = if (enable) View.GONE else View.VISIBLE
    }

    fun setVoiceCallEnableStatus(enable: Boolean) {
        mBinding?.imVoiceAllLock?.visibility = if (enable) View.GONE else View.VISIBLE
    }

    // ==================== Input Panel - Voice ====================
    
    fun setVoiceMode(mode: Boolean) {
        this.voiceMode = mode
        if (mode) {
            mBinding?.tvNortaLio?.visibility = VISIBLE
            // In voice mode the text field is shrunk to a height of 1 instead of being hidden;
            // leaving voice mode restores WRAP_CONTENT height and visibility.
            mBinding?.etInput?.layoutParams?.height = 1
            mBinding?.ivSendVoice?.setImageResource(R.drawable.icon_show_keyboard)
        } else {
            mBinding?.tvNortaLio?.visibility = GONE
            mBinding?.etInput?.visibility = VISIBLE
            mBinding?.etInput?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mBinding?.ivSendVoice?.setImageResource(R.drawable.icon_send_voice)
        }
    }
    
    fun startRecord() {
        PrintLog.d(TAG, "startRecord--")
        // A 50 ms vibration delay and the 60 s timeout both sit on mDelayHandler, so finishing
        // early cancels them as well.
        mDelayHandler.postDelayed({
            MediaHelper.vibrate(getFragmentActivity(), 50)
        }, 50)
        mDelayHandler.postDelayed(mTimeOutRunnable, 60 * 1000)
        recording = true
        startRecorder(getFragmentActivity())
        mActionListener?.onRecordStarted()
        
        PickupEventLogger.logEvent("im_voice_long_press")
    }
    
    fun finishRecord(isCancel: Boolean, isTimeout: Boolean = false) {
        if (isCancel) {
            PickupEventLogger.logEvent("im_voice_cancel")
        }
        // Clearing happens before the recording check so that an early release also removes a
        // pending startRecord, vibration or timeout.
        mDelayHandler.removeCallbacksAndMessages(null)
        //不要重复进来
        if (!recording) {
            return
        }
        if (isTimeout) {
            PrintLog.d(TAG, "recorder timeout")
        }
        PrintLog.d(TAG,"finishRecord--isCancel=$isCancel")
        // The flag is cleared before the overlay is released and the listener is called, so any
        // repeated call returns at the guard.
        recording = false
        releaseRecorder()
        mActionListener?.onRecordFinished(isCancel)
    }
    
    // ==================== Event Callbacks ====================
    private fun onKeyboardSwitchClick() {
        setVoiceMode(false)
        mActionListener?.onKeyboardSwitch()
    }

    private fun onVoiceButtonClick() {
        // Voice mode can be toggled only while the call session allows a call to start; otherwise
        // a busy toast is shown and the mode is unchanged.
        if (PhoneCallSession.getInstance().canStartCall()) {
            setVoiceMode(!isVoiceMode())
            mActionListener?.onVoiceModeChanged(isVoiceMode())
            PickupEventLogger.logEvent("im_voice_button_click")
        } else {
            ToastUtil.showToastResource(context, R.string.lago_im_call_is_busy)
        }
    }

    private fun onCallButtonClick() {
        if (PhoneCallSession.getInstance().canStartCall()) {
            mActionListener?.onCall()
        } else {
            ToastUtil.showToastResource(context, R.string.lago_im_call_is_busy)
        }
    }
    
    private fun onSendTextClick() {
        mActionListener?.onSendText(getInputText())
    }
    
    private fun onMoreClick() {
        mActionListener?.onMoreClick()
    }
    
    private fun onPictureClick() {
        // The listener decides whether a picture tap leaves voice mode; the click is logged either
        // way and no picture callback is made here.
        if (mActionListener?.shouldExitVoiceMode() == true) {
            setVoiceMode(false)
        }
        PickupEventLogger.logEvent("im_picture_button_click")
    }

    private fun onInputChanged() {
        updateSendButtonState()
    }
    
    /**
     * Callbacks through which the panel hands every user action to its owner; nothing reaches the
     * owner while mActionListener is null.
     */
    interface ActionListener {
        fun shouldExitVoiceMode(): Boolean
        fun onSendText(text: String?)
        fun onKeyboardSwitch()
        fun onCall()
        fun onRecordFinished(isCancel: Boolean)
        fun onVoiceModeChanged(switchToVoiceMode: Boolean)
        fun onRecordStarted()
        fun onMoreClick()
    }
}
