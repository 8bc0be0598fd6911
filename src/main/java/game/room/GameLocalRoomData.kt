/*
 * Stores a local game room for Gson, and the players field is written under the JSON key quantity.
 */
package game.room

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * timestamp and storeId each read the clock separately in seconds, so the two values can differ.
 */
data class GameLocalRoomData(
    @Expose
    @SerializedName("mode")
    var mode: Int = 2,
    @Expose
    @SerializedName("magic")
    var magic: Boolean = false,
    @Expose
    @SerializedName("quantity")
    var players: Int = 2,
    @Expose
    @SerializedName("names")
    var names: List<String> = emptyList(),
    // Unix time in seconds
    @Expose
    @SerializedName("timestamp")
    var timestamp: Long = System.currentTimeMillis() / 1000,
    @Expose
    @SerializedName("record")
    var record: String? = "",
    @Expose
    @SerializedName("store_id")
    var storeId: Long = System.currentTimeMillis() / 1000,
)
