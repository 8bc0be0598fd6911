/*
 * Shows a cancelable reward notice made of three parts: a message with the formatted reward count
 * and an inline gem image, a Lottie animation at the top, and a confirm button that dismisses the
 * dialog. newInstance stores the reward on a new instance. The base class inflates the binding
 * through createBinding and then calls onViewBound, which fills the views from that stored reward.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.soldavik.android.R
import app.common.playRawAnimation
import app.dialog3.BindingDialogFragment
import app.reward.MotivateRecvReward
import app.time.buildTextWithImages
import app.ui.binding2.UserOnlineRewardTipsDialogBinding
import java.text.NumberFormat

class RewardTipDialog : BindingDialogFragment<UserOnlineRewardTipsDialogBinding>() {
    /**
     * May be null; the message then shows a count of 0.
     */
    var reward : MotivateRecvReward? = null

    companion object {

        private const val TAG = "UserOnlineRewardTipDialog"

        @JvmStatic
        fun newInstance(reward: MotivateRecvReward?): RewardTipDialog {
            return RewardTipDialog().also {
                it.reward = reward
            }
        }
    }

    init {
        setStyle(STYLE_NO_FRAME, R.style.LagoUI_DialogFragmentStyle)
        setCancelOnTouchOutside(true)
        setCancelable(true)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UserOnlineRewardTipsDialogBinding {
        return UserOnlineRewardTipsDialogBinding.inflate(inflater, container, false)
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        // NumberFormat uses the default locale's grouping, so 12345 becomes "12,345" in an English
        // locale. A null reward or count is formatted as 0.
        binding?.root?.messageTextView?.let { targetView ->
            val formatGem = NumberFormat.getInstance().format(reward?.rewardNum?:0)
            val messageText = targetView.resources.getString(R.string.lago_im_chat_message_recv_reward_tips, formatGem)
            // The gem drawable is embedded into the formatted message text.
            targetView.text = targetView.resources.buildTextWithImages(messageText, R.drawable.lago_asset_ic_gem_16dp)
        }
        // The view is looked up by id; if it is not found, the animation is skipped.
        binding?.root?.findViewById<LottieAnimationView>(R.id.dlg_top_image)?.let { dialogTopImageView ->
            dialogTopImageView.playRawAnimation(R.raw.lago_bonus_reward)
        }
        binding?.root?.findViewById<View>(R.id.button_confirm)?.setOnClickListener {
            dismiss()
        }
    }


}
