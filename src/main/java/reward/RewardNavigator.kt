/*
 * Builds H5 page URLs by appending query parameters to a base link and opens them through
 * Navigator.
 */
package reward

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.common.Navigator
import app.h5.H5Links
import app.model.ReceivedTaskReward

class RewardNavigator {
    companion object {
        /**
         * Does nothing for a null reward. A null task type or reward type is sent as an empty
         * parameter, and rewardNum is sent as its decimal string.
         */
        fun openRewardPage(activity: FragmentActivity, reward: ReceivedTaskReward?, from: String) {
            reward ?: return
            val baseUrl = H5Links.awardTaskReceived()
            val url = Uri.parse(baseUrl).buildUpon().apply {
                appendQueryParameter("from", from)
                appendQueryParameter("task_type", reward.taskTypeAlias ?: "")
                appendQueryParameter("task_title", reward.taskTitleText)
                appendQueryParameter("reward_type", reward.rewardType ?: "")
                appendQueryParameter("reward_num", reward.rewardNum.toString())
            }.toString()
            Navigator.openUrl(activity, url)
        }

        /**
         * Unlike openRewardPage, this also passes from to the navigator as the source.
         */
        fun openTaskPage(context: Context, from: String) {
            val url = Uri.parse(H5Links.awardTask()).buildUpon().apply {
                appendQueryParameter("from", from)
            }.toString()
            Navigator.openUrlWithSource(context, url, from)
        }
    }
}
