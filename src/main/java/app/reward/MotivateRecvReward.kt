package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson model for a reward payload; every field may be absent, so strings default to null and
 * rewardNum to 0.0.
 */
data class MotivateRecvReward (
        @Expose
        @SerializedName("task_type")
        val taskType: String? = null,
        @Expose
        @SerializedName("other_user_id")
        val otherUserId: String? = null,
        @Expose
        @SerializedName("reward_type")
        val rewardType: String? = null,
        @Expose
        @SerializedName("reward_num")
        val rewardNum: Double = 0.0
) {
    /**
     * True only when the type is exactly "gem" and the amount is above zero; a null type or a zero
     * amount gives false.
     */
    fun isGemReward(): Boolean {
        return rewardType == "gem" && rewardNum > 0
    }
}
