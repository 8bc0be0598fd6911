/*
 * A medal name and its lit flag, read from "medal" and "is_light", defaulting to empty and unlit.
 */
package account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MedalInfo (
    @Expose @SerializedName("medal")
    val medal : String = "",
    @Expose @SerializedName("is_light")
    var isLight : Boolean = false
) {
    override fun toString(): String {
        return "MedalInfo(medal=$medal, isLight=$isLight)"
    }
}
