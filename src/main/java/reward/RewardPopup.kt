/*
 * A reminder bar slides in from the bottom to announce a received task reward. Callers set reward
 * and hasWonMany before it is shown. onShown fills in the message, coin icon and reward icon,
 * wires the action button and schedules a hide after ten seconds. The button hides the bar and
 * opens either the task page, when hasWonMany is set, or the reward page through RewardNavigator.
 * Swiping up dismisses the bar; a downward swipe is not consumed.
 */
package reward

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import app.image3.ImageLoader
import app.model.ReceivedTaskReward
import app.options.ImageOptions
import app.remind.SlideRemindBar
import app.ui.binding2.RecvRewardRemindBarBinding
import com.soldavik.android.R

class RewardPopup(context: FragmentActivity) :
    SlideRemindBar<RecvRewardRemindBarBinding>(RecvRewardRemindBarBinding.inflate(LayoutInflater.from(context))) {
    val activity: FragmentActivity = context
    val autoDismissMillis = 10000L

    init {
        gravity = Gravity.BOTTOM
        enterAnimRes = R.anim.slide_in_bottom
        exitAnimRes = R.anim.slide_out_bottom
    }

    var reward: ReceivedTaskReward? = null
    var hasWonMany: Boolean = false

    /**
     * Content is bound on every show, so the reward and hasWonMany values at show time decide the
     * text.
     */
    override fun onShown() {
        super.onShown()
        bindContent()
    }

    @SuppressLint("SetTextI18n")
    fun bindContent() {
        if (hasWonMany) {
            binding.message.text = activity.getString(
                R.string.lago_user_task_have_won_many_tasks,
                reward?.rewardNumText
            )
        } else {
            binding.message.text = activity.getString(
                R.string.lago_user_task_have_won,
                reward?.rewardNumText
            ) + " " + reward?.taskTitleText
        }
        // This must run after the text is set, because applyCoinIcon looks for the {COIN} marker
        // in the text the view already holds.
        applyCoinIcon(binding.message, reward?.rewardType)
        binding.buttonAction.setOnClickListener {
            hide()
            if (hasWonMany) showStartUpToast() else showRewardPopup()
        }

        val iconUrl = reward?.icon
        if (iconUrl.isNullOrEmpty()) {
            binding.icon.setImageResource(R.drawable.lago_user_task_recv_reward_icon)
        } else {
            ImageLoader.loadWithKey(binding.icon, iconUrl, ImageOptions().fallback(R.drawable.lago_user_task_recv_reward_icon).error(R.drawable.lago_user_task_recv_reward_icon))
        }

        // This hide runs ten seconds after binding, even if the button or a swipe has already
        // dismissed the bar.
        binding.root.postDelayed({
            hide()
        }, autoDismissMillis)

        // Swallows clicks on the bar itself
        binding.root.setOnClickListener { }

        setupGestures()
    }

    fun showStartUpToast() {
        reward ?: return
        RewardNavigator.openTaskPage(activity, "start_up_toast")
    }

    fun showRewardPopup() {
        val reward = reward ?: return
        RewardNavigator.openRewardPage(activity, reward, "can_recv_popup")
    }

    override fun onSwipeUp(): Boolean {
        hide()
        return true
    }

    /**
     * Returning false leaves a downward swipe unconsumed.
     */
    override fun onSwipeDown(): Boolean = false
}
