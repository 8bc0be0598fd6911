/*
 * Gson model of one page of intimacy friends; isEnd defaults to false and items may be null.
 */
package app.chat.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IntimacyFriendPage(
    @Expose @SerializedName("count") val count: Int,
    @Expose @SerializedName("is_end") val isEnd: Boolean = false,
    @Expose @SerializedName("items") val items: List<IntimacyFriendItem>?
)
