/*
 * Shows a cancellable tip dialog announcing an online-time reward, built from an OnlineRewardTips
 * assigned before display. newInstance stores the reward on the fragment. The init block sets a
 * frameless style and lets touches outside close it. createBinding inflates the layout, and
 * onViewBound then fills it with a raw animation on top, a formatted message and a confirm button
 * that dismisses.
 */
package reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.playRawAnimation
import app.dialog3.BindingDialogFragment
import app.model.OnlineRewardTips
import app.time.buildTextWithImages
import com.airbnb.lottie.LottieAnimationView
import com.soldavik.android.R
import java.text.NumberFormat
import app.ui.binding2.UserOnlineRewardTipsDialogBinding

class OnlineRewardTipDialog : BindingDialogFragment<UserOnlineRewardTipsDialogBinding>() {
    companion object {
        const val TAG = "UserOnlineRewardTipDialog"

        /**
         * 获取 任务奖励提醒 对话框实例
         */
        @JvmStatic
        fun newInstance(reward: OnlineRewardTips?): OnlineRewardTipDialog {
            return OnlineRewardTipDialog().apply {
                // The reward is kept only in this field, not in fragment arguments, so it must be
                // assigned before the dialog is shown.
                this.reward = reward
            }
        }
    }

    /**
     * 任务奖励信息
     */
    var reward: OnlineRewardTips? = null

    init {

        setStyle(STYLE_NO_FRAME, R.style.LagoUI_DialogFragmentStyle)
        setCancelOnTouchOutside(true)
        setCancelable(true)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): UserOnlineRewardTipsDialogBinding {
        return UserOnlineRewardTipsDialogBinding.inflate(inflater, parent, false)
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        // top image
        binding?.root?.findViewById<LottieAnimationView>(R.id.dlg_top_image)?.let { imageView ->
            imageView.playRawAnimation(R.raw.lago_bonus_reward)
        }

        // 设置消息
        binding?.root?.messageTextView?.let { messageTextView ->
            val text = messageTextView.resources.getString(
                R.string.lago_task_online_reward_tips,
                reward?.minutes.toString(),
                NumberFormat.getInstance().format(reward?.rewardNumValue ?: 0),
            )
            // Minutes pass through toString, so a null reward puts the text null into the message.
            // The count is locale-formatted, e.g. 12345 becomes 12,345 in an English locale, and
            // falls back to 0. The result is passed with the gem drawable to buildTextWithImages.
            messageTextView.text = messageTextView.resources.buildTextWithImages(
                text,
                R.drawable.lago_asset_ic_gem_16dp,
            )
        }

        // 确认按钮
        binding?.root?.findViewById<View>(R.id.button_confirm)?.let {
            it.setOnClickListener {
                dismiss()
            }
        }
    }
}
