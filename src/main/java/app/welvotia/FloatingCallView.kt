/*
 * Shows a draggable floating call bubble, built on MagnetView, for the call held by
 * PhoneCallSession while the user is outside PhoneCallActivity. The companion's attachTo decides
 * for each Activity whether to add the bubble to the Activity's content FrameLayout or remove it.
 * show reuses a bubble found by CALL_VIEW_ID or creates one, then sets its magnet listener and
 * target uid. Each bubble adds itself as a session listener in init and removes itself on detach.
 * Call-ending events take the bubble off screen, and most of them also hang up with a reason
 * string. The close icon asks the user to confirm a hang-up.
 */
package app.welvotia

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.call.CallListener
import app.call.CallStatus
import app.call.CallViewModel
import app.call.PhoneCallSession
import app.call.bean.PhoneCallHeartBeatBean
import app.chat.ui.UidHolder
import app.datepicker.LoadingDialog
import app.relation.RelationHelper
import app.rx.RxBus
import app.rx.RxExtensions
import app.time.WindowHelper
import app.time.dpToPx
import app.time.removeSelf
import app.ui.binding2.PhoneCallFloatBinding
import com.soldavik.android.R
import com.soldavik.android.im.chat.phone.PhoneCallActivity
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.internal.Ref
import com.uber.autodispose.AutoDispose

class FloatingCallView @JvmOverloads constructor(context: Context) :
    MagnetView(context, null), CallListener {
    /**
     * Stays 0 until show calls setTargetUid, which happens after construction, so init cannot rely
     * on it. onStatusChanged, onBlockEvent and the PhoneCallActivity launch all read it.
     */
    private var targetUid: Long = 0
    private var binding: PhoneCallFloatBinding? = null

    init {
        binding = PhoneCallFloatBinding.inflate(LayoutInflater.from(context), this, true)
        addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        // The avatar is set from the value this call returns, and set again with the name passed
        // to the callback. The uid comes from the session, not from targetUid, which is still 0 at
        // this point.
        val avatar = RelationHelper.getCachedUserName(
            PhoneCallSession.getInstance().getOtherUserIdValue().toString()
        ) { name ->
            binding?.ivUserAvatar?.setAvatar(name)
        }
        binding?.ivUserAvatar?.setAvatar(avatar)

        binding?.ivClose?.setOnClickListener {
            onViewClick(it)
        }
        // The starting dock side depends on layout direction: right-to-left layouts dock on the
        // left edge and the rest on the right. Either way the close icon becomes visible and the
        // matching background is set.
        if (context is Activity) {
            if (WindowHelper.isRtl(context)) {
                onLeftEdge()
            } else {
                onRightEdge()
            }
        }
        // Stays registered until onDetachedFromWindow removes it.
        PhoneCallSession.getInstance().addListener(this)

        (context as? LifecycleOwner)?.let { owner ->
            RxBus.getInstance().ofType(UidHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner.lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(::onBlockEvent, RxExtensions.emptyErrorConsumer)
        }
    }

    /**
     * Removes the bubble first, then hangs up with a timeout reason.
     */
    override fun onCallStarted() {
        dismissSafely()
        PhoneCallSession.getInstance().hangUpWithReason("overtime_cancel", suffixReason = "time_out")
    }

    override fun onCallData(data: PhoneCallHeartBeatBean) {
    }

    override fun onCallClosed() {
        dismissSafely()
        PhoneCallSession.getInstance().hangUpWithReason("overtime_cancel", suffixReason = "connect_time_out")
    }

    override fun onProfitUpdated(profit: Double) {
    }

    override fun onDurationChanged(duration: Long) {
    }

    override fun onError(code: Int, errorMsg: String) {
        dismissSafely()
        // The code becomes part of the reason, so error code 3 gives "on_error_3".
        PhoneCallSession.getInstance().hangUpWithReason("unknown", suffixReason = "on_error_${code}")
    }

    private fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // show gives this view the id CALL_VIEW_ID, and View.findViewById returns the view itself
        // when its own id matches, so bgWidth becomes this view's width. It becomes 0 if nothing
        // matches.
        val callLayout = findViewById<View>(CALL_VIEW_ID)
        bgWidth = (callLayout?.width ?: 0).toFloat()
    }

    private fun onViewClick(v: View) {
        showHangUpDialog()
    }

    /**
     * Confirming hangs up the call and closes the dialog. Cancelling only closes the dialog.
     */
    private fun showHangUpDialog() {
        val builder = LoadingDialog(context)
        builder.setTitleRes(R.string.tips)
        builder.setMessageRes(R.string.lago_im_voice_call_hang_up_tips)
        builder.setPositiveButtonRes(R.string.button_ok, ::onHangUpConfirm)
        builder.setNegativeButtonRes(R.string.cancel, ::onHangUpCancel)
        builder.setCancelable(true)
        builder.show()
    }

    private fun onHangUpCancel(di: DialogInterface, where: Int) {
        di.dismiss()
    }

    private fun onHangUpConfirm(di: DialogInterface, where: Int) {
        PhoneCallSession.getInstance().hangUpWithReason("hand_up", suffixReason = "cancel_case_self")
        di.dismiss()
    }

    override fun onStatusChanged(status: CallStatus) {
        // On IDLE or ON_HANG_UP, a new CallViewModel requests the call record for targetUid before
        // the bubble is removed.
        if (status == CallStatus.IDLE || status == CallStatus.ON_HANG_UP) {
            val viewModel = CallViewModel().apply {
                setPeerUid(targetUid)
            }
            viewModel.requestCallRecord()
            dismissSafely()
        }
    }

    override fun onDetachedFromWindow() {
        // Removes this view from the session's listeners so that a detached bubble no longer
        // receives call events.
        PhoneCallSession.getInstance().removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onLeftEdge() {
        super.onLeftEdge()
        binding?.ivClose?.visibility = VISIBLE
        binding?.llContent?.setBackgroundResource(R.drawable.lago_im_chat_float_voice_call_left_bg)
    }

    override fun onRightEdge() {
        super.onRightEdge()
        binding?.ivClose?.visibility = VISIBLE
        binding?.llContent?.setBackgroundResource(R.drawable.lago_im_chat_float_voice_call_right_bg)
    }

    /**
     * While the bubble is dragged, the close icon is hidden and a neutral background is used. It
     * comes back when the bubble docks at an edge.
     */
    override fun onMove() {
        super.onMove()
        binding?.ivClose?.visibility = GONE
        binding?.llContent?.setBackgroundResource(R.drawable.lago_im_chat_float_voice_call_move_bg)
    }

    fun onBlockEvent(event: UidHolder) {
        // Compares the uid as text, so targetUid 42 matches the event uid "42".
        if (event.targetUid == targetUid.toString()) {
            val reason = "user_block"
            PhoneCallSession.getInstance().hangUpWithReason("unknown", suffixReason = reason)
        }
    }

    fun setTargetUid(uid: Long) {
        targetUid = uid
    }

    /**
     * Errors from removeSelf are swallowed, so the hang-up calls that follow in the callbacks
     * still run.
     */
    private fun dismissSafely() {
        try {
            removeSelf()
        } catch (e: Exception) {
            // ignored
        }
    }

    companion object FloatingCallHelper {
        /**
         * Serves both as the bubble's view id and as the key used to look it up, so show and
         * removeFrom find at most one bubble per content layout.
         */
        @JvmField
        val CALL_VIEW_ID = R.id.id_lago_im_chat_phone_call

        /**
         * Holds the same ObjectRef that show filled in, so the launch reads the bubble from it
         * when onStart fires.
         */
        private class FloatingCallMagnetListener(private val enFloatingView: Ref.ObjectRef<FloatingCallView?>) : MagnetViewListener {
            override fun onStart(magnetView: MagnetView?) {
                magnetView?.context?.let {
                    // The launch is posted to the view's queue instead of running inside the
                    // callback.
                    magnetView.post { launchPhoneCall(it, enFloatingView) }
                }
            }

            override fun onEnd(magnetView: MagnetView?) {
            }

            companion object {
                fun launchPhoneCall(
                    context: Context,
                    enFloatingView: Ref.ObjectRef<FloatingCallView?>,
                ) {
                    PhoneCallActivity.start(
                            context,
                            enFloatingView.element!!.targetUid
                    )
                }
            }
        }

        fun attachTo(activity: Activity) {
            // The bubble is shown only when the session should record, the Activity is not
            // PhoneCallActivity and the peer uid is positive. If the session should record but the
            // uid is 0 or less, nothing is added and nothing is removed.
            if (PhoneCallSession.getInstance().shouldRecord() && activity !is PhoneCallActivity) {
                val otherUid = PhoneCallSession.getInstance().getOtherUserIdValue()
                if (otherUid > 0) {
                    show(otherUid, activity)
                }
            } else {
                removeFrom(activity)
            }
        }

        fun removeFrom(activity: Activity) {
            getContentLayout(activity)?.let { layout ->
                val floatingView = layout.findViewById<FloatingCallView>(CALL_VIEW_ID)
                if (floatingView != null) {
                    // Removal is posted to the layout rather than done at once.
                    layout.post { removeFloatingView(layout, floatingView) }
                }
            }
        }

        private fun getContentLayout(activity: Activity?): FrameLayout? {
            if (activity == null) return null
            // Returns null when the content view is not a FrameLayout, because the failed cast is
            // caught.
            return try {
                activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
        }

        private fun removeFloatingView(layout: FrameLayout, floatingView: FloatingCallView) {
            layout.removeView(floatingView)
        }

        private fun show(otherUid: Long, activity: Activity) {
            val layout = getContentLayout(activity)
            val floatingView = Ref.ObjectRef<FloatingCallView?>()
            floatingView.element = layout?.findViewById(CALL_VIEW_ID)
            // An existing bubble is reused; otherwise a new one gets the shared id and layout
            // params. If the layout is null, the new view is never added, yet it still gets the
            // listener and the uid.
            if (floatingView.element == null) {
                val view = FloatingCallView(activity)
                floatingView.element = view
                view.id = CALL_VIEW_ID
                view.layoutParams = createLayoutParams()
                layout?.addView(view)
            }
            floatingView.element!!.setMagnetViewListener(FloatingCallMagnetListener(floatingView))
            floatingView.element!!.setTargetUid(otherUid)
        }

        private fun createLayoutParams(): FrameLayout.LayoutParams {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.END or Gravity.BOTTOM
            val marginBottom = 225.dpToPx()
            // Fresh params have top and right margins of 0, so only the 225dp bottom margin keeps
            // the bubble above the bottom-end corner.
            params.setMargins(0, params.topMargin, params.rightMargin, marginBottom)
            return params
        }
    }
}
