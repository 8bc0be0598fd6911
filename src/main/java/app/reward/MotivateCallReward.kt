/*
 * Maps the JSON flag has_motivate and an optional motivate_call object, which stays null when that
 * key is absent.
 */
package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MotivateCallReward(
        @Expose
        @SerializedName("has_motivate")
        val hasMotivate: Boolean,
        @Expose
        @SerializedName("motivate_call")
        val motivateCall: MotivateCall? = null
)
