/*
 * Holds the player count, magic flag and mode code that the apply extension functions copy onto
 * private, team and game room data.
 */
package game.room

import app.json.JsonUtils.toJsonString
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RoomConfig(
    // 人数
    @Expose
    @SerializedName("quantity") var quantity:Int = 2,
    // 魔法(超能力)
    @Expose
    @SerializedName("magic") var magic:Boolean = true,
    // 模式
    @Expose
    @SerializedName("mode") var mode: Int = MatchConstants.MODE_CLASSIC_CODE,
) {
    /**
     * Renders the object as JSON.
     */
    override fun toString(): String {
        return toJsonString(this)
    }
}
