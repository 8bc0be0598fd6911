/*
 * Carries a received reward's type and amount, the serverTime, and a nested CountdownPeriod read
 * from next_period, with hasNextPeriod as a separate flag; serverTime is a Long, like
 * CountdownPeriod.canRecvTime.
 */
package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhonePageRecvReward (
        @Expose
        @SerializedName("reward_type")
        val rewardType: String,
        @Expose
        @SerializedName("reward_num")
        val rewardNum: Double,
        @Expose
        @SerializedName("has_next_period")
        val hasNextPeriod: Boolean,
        @Expose
        @SerializedName("server_time")
        val serverTime: Long,
        @Expose
        @SerializedName("next_period")
        val nextPeriod: CountdownPeriod
)
