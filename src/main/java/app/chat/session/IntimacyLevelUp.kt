/*
 * Gson model reporting that the intimacy level between userId and otherUserId changed from
 * oldLevel to level.
 */
package app.chat.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IntimacyLevelUp(
    @Expose @SerializedName("user_id") val userId: Long,
    @Expose @SerializedName("other_user_id") val otherUserId: Long,
    @Expose @SerializedName("old_level") val oldLevel: Int,
    @Expose @SerializedName("level") val level: Int
)
