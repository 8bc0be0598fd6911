/*
 * Describes the room a player enters for Gson, storing playerNumber under quantity, with defaults
 * of two players and ten bets.
 */
package game.room

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GameRoomData(
    @Expose
    @SerializedName("quantity")
    var playerNumber: Int = 2,
    @Expose
    @SerializedName("magic")
    var magic: Boolean = false,
    @Expose
    @SerializedName("bets")
    var bets: Int = 10,
    @Expose
    @SerializedName("mode")
    var mode: Int = 2,
    @Expose
    @SerializedName("enter_type")
    var enterType: String? = "normal_match",
)
