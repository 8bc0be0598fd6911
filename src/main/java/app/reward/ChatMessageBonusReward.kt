/*
 * Holds a chat-message bonus reward as Gson maps it from snake_case JSON keys; only hasRecvReward
 * is required, and the reward details and tips are nullable.
 */
package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChatMessageBonusReward(
        @Expose
        @SerializedName("has_recv_reward")
        val hasRecvReward: Boolean,
        @Expose
        @SerializedName("reward_type")
        val rewardType: String? = null,
        @Expose
        @SerializedName("reward_num")
        val rewardNum: Double? = null,
        @Expose
        @SerializedName("tips")
        val tips: List<BonusReward>? = null
)
