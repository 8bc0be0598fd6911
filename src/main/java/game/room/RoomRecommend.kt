/*
 * Wraps the RoomItem entries under the "rooms" key. The list may be null and has no default.
 */
package game.room

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RoomRecommend(
    @Expose
    @SerializedName("rooms") var rooms: List<RoomItem>?
) {
    override fun toString(): String {
        return "GameRoomRecommend(rooms=$rooms)"
    }
}
