/*
 * Gson model of a reward payload with a type, a remaining count and an amount, each nullable and
 * defaulting to null.
 */
package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MotivateCall(
    @SerializedName("reward_type")
    @Expose
    val rewardType: String? = null,
    @SerializedName("left_num")
    @Expose
    val leftNum: Int? = null,
    @SerializedName("reward_num")
    @Expose
    val rewardNum: Double? = null
)
