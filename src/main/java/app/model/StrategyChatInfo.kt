package app.model

import account.UserInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the stranger approach (strike-up) popup: whether to pop, and the user to approach.
 */
data class StrategyChatInfo(
    @Expose @SerializedName("is_pop") var isPop: Boolean? = false,
    @Expose @SerializedName("user_info") var user: UserInfo? = null
) {
    fun isSuccess(): Boolean? = isPop

    fun getUserInfo(): UserInfo? = user
}
