/*
 * Gson model of a recent-player row on top of BaseUserInfo. requestEd carries no serialization
 * annotations and is a mutable flag defaulting to false.
 */
package app.friend

import account.BaseUserInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 最近玩家列表项。
 *
 * @param is_friend 是否已是好友。
 * @param timestamp 时间戳。
 * @param requestEd 请求标记。
 */
data class RecentPlayerInfo(
        @SerializedName("is_friend")
        @Expose
        val is_friend: Boolean?,
        @SerializedName("timestamp")
        @Expose
        val timestamp: Long?,
        var requestEd: Boolean = false
        ) : BaseUserInfo() {
    /**
     * 是否已经是好友。
     */
    fun getFriendValue(): Boolean? {
        // is_friend and timestamp are nullable, so callers must handle null rather than assume
        // false or 0.
        return is_friend
    }

    /**
     * 时间戳。
     */
    fun getTimestampLong(): Long? {
        return timestamp
    }

}
