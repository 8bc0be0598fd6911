/*
 * Gson model of an open flag, an active span in seconds and an activity window. Setters are
 * private, so outside code cannot change them, and toString prints the object as JSON.
 */
package app.model

import app.json.JsonUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OpenSpanInfo {
    @Expose @SerializedName("open") var open: Boolean = false
        private set
    @Expose @SerializedName("active_span_secs") var activeSpanSecs: Long? = null
        private set
    @Expose @SerializedName("period") var period: ActivityWindow? = null
        private set

    override fun toString(): String = JsonUtils.toJsonString(this)
}
