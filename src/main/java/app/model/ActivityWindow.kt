/*
 * Holds a Gson-mapped activity window: a state string plus start and end longs, with its string
 * form produced as JSON.
 */
package app.model

import app.json.JsonUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ActivityWindow {
    @SerializedName("state")
    @Expose
    var state: String? = null

    /**
     * Both bounds stay null when their keys are missing from the parsed JSON.
     */
    @SerializedName("active_end")
    @Expose
    var activeEnd: Long? = null

    @SerializedName("active_start")
    @Expose
    var activeStart: Long? = null

    override fun toString(): String {
        return JsonUtils.toJsonString(this)
    }
}
