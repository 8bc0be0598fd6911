/*
 * Gson model of a recent-players response: a count plus a nullable list of players.
 */
package app.friend

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RecentPlayerJson(
    @SerializedName("count") @Expose val count: Long,
    @SerializedName("players") @Expose val players: List<RecentPlayerInfo>?
)
