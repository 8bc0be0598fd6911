/*
 * Gson model mapping string keys to profile details; the map and its values may be null.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UsersProfileBatch(
    @Expose @SerializedName("info_map") val infos: Map<String, UserProfileDetail?>? = null
)
