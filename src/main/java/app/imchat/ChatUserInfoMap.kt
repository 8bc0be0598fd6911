/*
 * Gson shape of the social card reply: info_map maps user id strings to profiles and stays null
 * when the reply lacks it.
 */
package app.imchat

import account.UserProfile
import annotations.Nullable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChatUserInfoMap(
        @Expose
        @SerializedName("info_map")
        @Nullable val infos: Map<String, UserProfile>? = null,
) {
    override fun toString(): String {
        return "ImChatUserInfoMap(infos=${infos})"
    }
}
