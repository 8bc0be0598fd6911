package app.model

import com.google.gson.annotations.Expose
import app.model.UserTaskRecvReward.Companion as RewardNumFormatter
import com.google.gson.annotations.SerializedName

/**
 * Reward information for a specific task type.
 */
class TaskRewardInfo {

    /**
     * Type of reward
     */
    @SerializedName("reward_type")
    @Expose
    var rewardType: String? = null

    /**
     * Number of rewards available for receiving
     */
    @SerializedName("can_recv_reward_num")
    @Expose
    var canRecvRewardNum: Double = 0.0

    /**
     * Total number of rewards
     */
    @SerializedName("reward_num_total")
    @Expose
    var rewardNumTotal: Double = 0.0

    /**
     * Expiration time for this reward
     */
    @SerializedName("expire_time")
    @Expose
    var expireTime: Long = 0

    /**
     * Whether to hide the task entry
     */
    @SerializedName("hide_task_entery")
    @Expose
    var hideTaskEntry: Boolean = false

    /**
     * Gets the formatted total reward number for display
     */
    fun getRewardNumTotalText(): String {
        // Display formatting is left to RewardNumFormatter so the total and the per-task reward
        // text in TaskItem render the same way.
        return RewardNumFormatter.formatRewardNumber(rewardNumTotal)
    }
}
