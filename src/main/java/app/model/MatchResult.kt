package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import account.UserInfo

/**
 * Result of a match request: whether matching succeeded and the matched user.
 */
class MatchResult {
    /**
     * Nullable, so an omitted field stays null rather than false.
     */
    @Expose
    @SerializedName("match_success")
    var matchSuccess: Boolean? = null

    @Expose
    @SerializedName("user")
    var user: UserInfo? = null
}
