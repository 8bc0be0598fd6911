/*
 * Describes one countdown period mapped from JSON: its id, reward type and amount, and canRecvTime
 * as a Long; all four fields are declared non-null.
 */
package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CountdownPeriod (
        @Expose
        @SerializedName("period_id")
        val periodId: String,
        @Expose
        @SerializedName("reward_type")
        val rewardType: String,
        @Expose
        @SerializedName("reward_num")
        val rewardNum: Double,
        @Expose
        @SerializedName("can_recv_time")
        val canRecvTime: Long
)
