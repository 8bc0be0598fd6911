/*
 * Gson model of the flags returned for a friend apply; each flag is nullable and defaults to
 * false.
 */
package app.friend

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApplyFriendBean(
    @SerializedName("has_apply") @Expose var has_apply: Boolean? = false,
    @SerializedName("is_friend") @Expose var is_friend: Boolean? = false,
    @SerializedName("is_new") @Expose var is_new: Boolean? = false
)
