/*
 * Bottom sheet that offers a voice call to one user. show stores the activity, the target user id
 * and the activity-scoped ImChatViewModel on the new instance before showing it. setupViews fills
 * the price tip and the call button label. It then observes the view model's user detail to
 * refresh the tip and asks the view model to load that detail. Tapping call compares a view-model
 * value with the per-minute price. It then opens a recharge prompt, starts a call through
 * PhoneCallSession and its activity, or toasts that the line is busy.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import account.isNotMale
import app.call.PhoneCallSession
import app.dialog2.RechargeDialog
import app.dialog3.ListenerDialogFragment
import app.permission.ScreenUtils
import app.relation.RelationHelper
import app.time.WindowHelper
import app.ui.binding2.ImVoiceCallDialogBinding
import com.soldavik.android.R
import com.soldavik.android.im.chat.phone.PhoneCallActivity
import im.chat.ImChatViewModel
import ui.span.DrawableSpan
import ui.toast.ToastUtil

class VoiceCallDialog : ListenerDialogFragment() {

    /**
     * This private field shadows Fragment's context property. Inside the class, context means the
     * activity set by show, while getContext() returns the fragment's attached context.
     */
    private var context: Context? = null
    private var targetUserId: Long? = null
    /**
     * Obtained from the activity's viewModels, so it is the same instance other code in that
     * activity scope sees.
     */
    private var viewModel: ImChatViewModel? = null
    private var binding: ImVoiceCallDialogBinding? = null

    init {
        setStyle(STYLE_NO_FRAME, R.style.VoiceCallDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setupViews reads the binding, so it must run after this assignment.
        binding = ImVoiceCallDialogBinding.inflate(inflater, container, false)
        setupViews()
        dialog?.setCanceledOnTouchOutside(true)
        val window = dialog?.window
        val params = window?.attributes
        // Bottom gravity with match-parent width lays the dialog out as a sheet along the screen
        // bottom.
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        return binding!!.root
    }

    private fun setupViews() {
        binding?.layoutSheetDialog?.apply {
            // Width comes from the context field, i.e. the activity passed to show.
            layoutParams?.width = ScreenUtils.getScreenWidth(this@VoiceCallDialog.context)
        }
        // 设置提示文字
        updateTipsText()
        // 根据用户性别设置按钮文字
        observeOnlineStatus()

        binding?.rlCall?.setOnClickListener {
            getContext()?.let { ctx ->
                val balance = viewModel?.lastReceivedId?.value ?: 0L
                val price = viewModel?.userDetail?.value?.voicePricePerMinute ?: 0
                if (balance < price) {
                    // 钻石不够，跳转充值
                    RechargeDialog.showInsufficientDialog(ctx, "im_chat")
                    // Leaves the whole click lambda, so the dismiss below is skipped and this
                    // dialog stays open.
                    return@setOnClickListener
                }
                if (PhoneCallSession.getInstance().canStartCall()) {
                    // A null target id is dialed as 0.
                    PhoneCallSession.getInstance().dial(targetUserId ?: 0L)
                    PhoneCallActivity.start(ctx, targetUserId ?: 0L)
                } else {
                    ToastUtil.showToastResource(getContext(), R.string.lago_im_call_is_busy)
                }
            }
            dismiss()
        }

        // The status bar height is applied as bottom padding on the navigation bar placeholder.
        val barHeight = requireActivity().let { activity -> WindowHelper.getStatusBarHeight(activity) }
        binding?.navigationBarPlaceholder?.run { setPadding(0, 0, 0, barHeight) }
        binding?.userCancel?.setOnClickListener {
            dismiss()
        }
        (context as? LifecycleOwner)?.let {
            viewModel?.userDetail?.observe(it) {
                if(!isDetached && getContext() != null) updateTipsText()
            }
        }
        // A null target id requests detail for an empty string.
        viewModel?.loadUserDetail(targetUserId?.toString()?:"")
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateTipsText() {
        // Until details load, the tip uses 20. A loaded price of 0 fails the check below, so only
        // the left text shows.
        val price = viewModel?.userDetail?.value?.voicePricePerMinute ?: 20
        val callTips = getContext()?.getString(R.string.lago_im_chat_voice_call_tips_left)
        val price1 = getContext()?.getString(R.string.lago_im_chat_voice_call_tips_right, price.toString())
        val drawableSpan = DrawableSpan(requireContext(), R.drawable.lago_asset_ic_heart_coin_20dp)
        val spb = SpannableStringBuilder()
        spb.append(callTips)
        if (price > 0) {
            spb.append("  ")
            // The span covers the second of the two spaces just appended, drawing the coin there.
            // The result reads as left text, space, coin, two spaces, then the price text.
            spb.setSpan(drawableSpan, spb.length -1, spb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spb.append("  ")
            spb.append(price1)
        }
        binding?.tvCallTips?.text = spb
    }

    private fun observeOnlineStatus() {
        val updateButtonText = { maleOnline: Boolean ->
            binding?.btnCall?.let {
                val result = if (maleOnline) {
                    getContext()?.getString(R.string.lago_im_chat_voice_call_him)
                } else {
                    getContext()?.getString(R.string.lago_im_chat_voice_call_her)
                }
                it.text = result
            }
        }
        // The label is set from the returned profile now and again if the callback fires. The
        // callback is ignored once the fragment is detached.
        val user = RelationHelper.fetchProfile(targetUserId ?: 0L) { user ->
            if (!isDetached && getContext() != null) {
                // True selects the "him" label, so an unknown or null profile also gets "him".
                updateButtonText(!(user != null && user.isNotMale()))
            }
        }
        val notMale = user != null && user.isNotMale()
        updateButtonText(!notMale)
    }

    companion object {
        private const val TAG = "VoiceCallDialog"
        fun show(context: FragmentActivity, targetUserId: Long) {
            val dialog = VoiceCallDialog()
            dialog.context = context
            dialog.targetUserId = targetUserId
            // Resolves the lazy viewModels delegate at once to the activity's ImChatViewModel.
            dialog.viewModel = context.viewModels<ImChatViewModel>().value
            dialog.show(context.supportFragmentManager, TAG)
        }
    }
}
