/*
 * Gson-mapped heartbeat snapshot of an ongoing call: server time, elapsed and remaining seconds,
 * and a profit amount held as a Double.
 */
package app.call.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhoneCallHeartBeatBean(
    @Expose
    @SerializedName("server_time")
    val serverTime: Long,
    @Expose
    @SerializedName("duration_seconds")
    val durationSeconds: Long,
    @Expose
    @SerializedName("left_time_seconds")
    val leftTimeSeconds: Long,
    @Expose
    @SerializedName("profit_amount")
    val profitAmount: Double
)
