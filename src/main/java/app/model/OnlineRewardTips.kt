package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The online-time reward tip a user_task message carries: after [minutes] online the user earned
 * [rewardNumValue] of [rewardTypeName] (heart or gem).
 */
data class OnlineRewardTips(
    @Expose @SerializedName("reward_type") val rewardTypeName: String? = null,
    @Expose @SerializedName("minutes") val minutes: Int = 0,
    @Expose @SerializedName("reward_num") val rewardNumValue: Double = 0.0,
)
