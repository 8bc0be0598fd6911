/*
 * Holds the payload sent when a call channel closes, with Gson mapping snake_case JSON keys such
 * as reason_type onto these properties.
 */
package app.call.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CallCloseBean(
    @Expose
    @SerializedName("channel_id")
    val channelId: String,
    @Expose
    @SerializedName("reason_type")
    val reasonType: String,
    @Expose
    @SerializedName("trigger_user_id")
    val triggerUserId: String,
    @Expose
    @SerializedName("is_system_create")
    val isSystemCreate: Boolean
)
