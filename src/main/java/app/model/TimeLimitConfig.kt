/*
 * Gson-read second values and a daily count cap; absent fields leave null and 0.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TimeLimitConfig {
    @Expose
    @SerializedName("seconds")
    var seconds: IntArray? = null

    @Expose
    @SerializedName("daily_max_times")
    var dailyMaxTimes: Int = 0
}
