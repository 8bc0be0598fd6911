/*
 * Callback contract delivering a received task reward to a listener.
 */
package reward

import app.model.ReceivedTaskReward

interface RewardCallback {
    fun onRewardReceived(reward: ReceivedTaskReward)
}
