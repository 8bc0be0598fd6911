/*
 * Describes an online reward read by Gson and derives its duration in whole minutes.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserOnLineRewardTips(
    @Expose
    @SerializedName("reward_type")
    var rewardType: String? = null,
    @Expose
    @SerializedName("reward_num")
    var rewardNum: Double? = null,
    @Expose
    @SerializedName("seconds")
    var seconds: Long = 0L
) {
    /**
     * Integer division truncates: 125 seconds gives 2, and 59 gives 0.
     */
    val minutes: Int
        get() = (seconds / 60).toInt()
}
