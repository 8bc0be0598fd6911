package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.DecimalFormat

/**
 * A reward a task gives: its kind (heart, gem), how many, and the task it came from. Arrives as
 * JSON in a user-task message or is built when the reward is counted locally.
 */
data class ReceivedTaskReward(
    @Expose @SerializedName("reward_type") var rewardType: String? = null,
    @Expose @SerializedName("reward_num") var rewardNum: Double = 0.0,
    @Expose @SerializedName("task_type") var taskTypeAlias: String? = null,
    @Expose @SerializedName("task_title") var taskTitle: String? = null,
    @Expose @SerializedName("icon") var icon: String? = null,
) {
    val rewardNumText: String get() = formatter.format(rewardNum)

    val taskTitleText: String get() = taskTitle ?: ""

    companion object {
        /** Whole numbers without decimals, others with up to two. */
        val formatter = DecimalFormat("#.##")
    }
}
