/*
 * Holds the user status response that getUserStatus maps through Gson, with JSON keys bound by
 * @SerializedName. Every field is a nullable var, so a key the server omits stays null. @Expose
 * only has an effect when Gson is set to exclude fields that lack it.
 */
package app.game

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserGameStatusInfo(
        @Expose
        @SerializedName("game")
        var game: String?,
        @Expose
        @SerializedName("type")
        var type: Int?,
        @Expose
        @SerializedName("user_id")
        var userId: Long?,
        @Expose
        @SerializedName("room_id")
        var roomId: String?,
        @Expose
        @SerializedName("game_id")
        var gameId: String?,
        @Expose
        @SerializedName("status")
        var status: Int?,
        @Expose
        @SerializedName("game_link")
        var gameLink: String?,
        @Expose
        @SerializedName("version")
        var version: String?
) {
    /**
     * Plain Int values shared across the type and status ranges. MODE_1 and STATE_1 are both 1, so
     * a number alone does not say which set it belongs to.
     */
    companion object {
        const val MODE_1 = 1
        const val MODE_2 = 2
        const val MODE_3 = 3
        const val STATE_1 = 1
        const val STATE_2 = 2
        const val STATE_3 = 3
    }
}
