package reward

import app.model.TaskRewardInfo2

interface RewardCallback {
    /**
     * Receives a task reward once it is available.
     */
    fun onRewardReceived(reward: TaskRewardInfo2)
}
