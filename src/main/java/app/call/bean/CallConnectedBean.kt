/*
 * Gson-mapped payload holding a call's start_time, kept as an unparsed string.
 */
package app.call.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CallConnectedBean(
    @Expose
    @SerializedName("start_time")
    val startTime: String
)
