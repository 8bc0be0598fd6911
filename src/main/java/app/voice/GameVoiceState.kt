/*
 * Holds a voice channel's state, role, uid, join flag and recording-mute flag. toJson parses the
 * string from JsonUtils.toJsonString into a JSONObject.
 */
package app.voice

import app.json.JsonUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class GameVoiceState(

    @SerializedName("state")
    var state:Int = -1,

    @SerializedName("channelId")
    var channelId: String,

    @SerializedName("role")
    var role: Int,

    @SerializedName("uid")
    var uid: Int,

    @SerializedName("isJoined")
    var isJoined:Boolean = false,

    @SerializedName("isRecordingMute")
    var isRecordingMute: Boolean = false

) {
    fun toJson(): JSONObject {
        return  JSONObject(JsonUtils.toJsonString(this))
    }
}
