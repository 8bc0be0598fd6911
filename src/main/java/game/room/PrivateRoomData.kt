/*
 * Holds the mode code, magic flag, create flag and room id of a private room, each with its Gson
 * name. The mode defaults to the classic code 2.
 */
package game.room

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrivateRoomData(
    // 模式
    @Expose
    @SerializedName("mode")
    var mode: Int = MatchConstants.MODE_CLASSIC_CODE,
    // 魔法
    @Expose
    @SerializedName("magic")
    var magic: Boolean = false,
    @Expose
    @SerializedName("isCreate")
    // 创建房间
    var isCreate: Boolean = true,
    @Expose
    @SerializedName("room_id")
    // 房间ID
    var roomId: String? = ""
) {
    /**
     * Prints under the GamePrivateRoomData label, not the class name.
     */
    override fun toString(): String {
        return "GamePrivateRoomData(" +
                "mode=$mode, " +
                "magic=$magic, " +
                "isCreate=$isCreate, " +
                "roomId=$roomId" +
                ")"
    }
}
