/*
 * Shows a dialog announcing a received task reward, styled by its reward type, and schedules it to
 * close itself after ten seconds. newInstance stores the reward. onViewBound fills the title,
 * message and top image, then posts dismissRunnable on the view, and onDetach removes that
 * callback. The confirm button goes through showToastAndDismiss, which opens the task page before
 * dismissing.
 */
package reward

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.dialog3.BindingDialogFragment
import app.model.ReceivedTaskReward
import app.ui.binding2.UserTaskRewardDialogBinding
import com.soldavik.android.R

class TaskRewardDialog : BindingDialogFragment<UserTaskRewardDialogBinding>() {
    companion object {
        const val TAG = "UserTaskRecvRewardDialog"

        /**
         * 获取 任务奖励 对话框实例
         */
        @JvmStatic
        fun newInstance(reward: ReceivedTaskReward?): TaskRewardDialog {
            return TaskRewardDialog().apply {
                this.reward = reward
            }
        }
    }

    /**
     * 任务奖励信息
     */
    var reward: ReceivedTaskReward? = null

    init {
        setStyle(STYLE_NO_FRAME, R.style.LagoUI_DialogFragmentStyle)
        setCancelOnTouchOutside(true)
        setCancelable(true)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): UserTaskRewardDialogBinding {
        return UserTaskRewardDialogBinding.inflate(inflater, parent, false)
    }

    /**
     * Checks isAdded and !isDetached because it runs later from a delayed post; any exception
     * thrown by dismiss is swallowed.
     */
    val dismissRunnable = Runnable {
        if (isAdded && !isDetached) {
            try {
                dismiss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Does nothing when reward or the host activity is null, and the dialog then stays open.
     * Otherwise it navigates with the source start_up_toast and dismisses.
     */
    fun showToastAndDismiss() {
        val taskRewardInfo = reward
        if (taskRewardInfo != null) {
            val activity = activity
            if (activity != null) {
                RewardNavigator.openTaskPage(requireActivity(), "start_up_toast")
                dismiss()
            }
        }
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        // 设置标题
        binding?.root?.titleTextView?.let { titleTextView ->
            titleTextView.setText(R.string.lago_user_task_receive_coin)
            // applyCoinIcon receives the reward type and an 18 by 18 size here, and 14 by 14 for
            // the message.
            applyCoinIcon(
                titleTextView,
                reward?.rewardType,
                Size(18, 18)
            )
        }

        // 设置消息
        binding?.root?.messageTextView?.let { messageTextView ->
            val text = messageTextView.resources.getString(
                R.string.lago_user_task_have_won_many_tasks,
                reward?.rewardNumText
            )
            messageTextView.text = text
            applyCoinIcon(
                messageTextView,
                reward?.rewardType,
                Size(14, 14)
            )
        }

        // 确认按钮
        binding?.root?.findViewById<View>(R.id.button_confirm)?.let {
            it.setOnClickListener {
                showToastAndDismiss()
            }
        }

        //dlg_top_image 根据 reward.type 设置 图标类型
        binding?.root?.findViewById<ImageView>(R.id.dlg_top_image)?.let { imageView ->
            if (reward?.rewardType == "heart") {
                // Only the exact type heart picks this image; any other type, or a null reward,
                // falls through to the gem image.
                imageView.setImageResource(R.drawable.lago_asset_heart_dlg_top_image)
            } else {
                imageView.setImageResource(R.drawable.lago_asset_gem_dlg_top_image)
            }
        }

        // 自动关闭
        view.postDelayed(dismissRunnable, 10_000)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        // Cancels the pending ten-second dismiss as the fragment leaves its activity; if view is
        // already null, nothing is removed.
        view?.removeCallbacks(dismissRunnable)
        super.onDetach()
    }
}
