/*
 * Carries four immutable values, read from the JSON keys named by @SerializedName: a flag, a
 * CountdownPeriod, a server timestamp and a reward count.
 */
package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only autoRewardNum has a default (0.0), so code that builds this must pass the other three
 * values.
 */
data class PhonePageCountdown(
    @Expose
    @SerializedName("has_motivate")
    val hasMotivate: Boolean,
    @Expose
    @SerializedName("count_down_period")
    val countdownPeriod: CountdownPeriod,
    @Expose
    @SerializedName("server_time")
    val serverTime: Long,
    @Expose
    @SerializedName("auto_recv_reward_num")
    val autoRewardNum: Double = 0.0,
)
