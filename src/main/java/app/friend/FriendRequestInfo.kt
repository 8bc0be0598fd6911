/*
 * Gson model of one friend request, adding a record id, a state string and an apply time to
 * BaseUserInfo. The accessors return the fields unchanged, and isWaiting classifies the state.
 */
package app.friend

import account.BaseUserInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 好友申请信息。
 *
 * @param id 申请记录 ID。
 * @param state 申请状态。
 * @param apply_time 申请时间戳。
 */
data class FriendRequestInfo(
        @SerializedName("id")
        @Expose
        var id: String? = null,
        @SerializedName("state")
        @Expose
        var state: String? = null,
        @SerializedName("apply_time")
        @Expose
        var apply_time: Long = 0
) : BaseUserInfo() {
    /**
     * 申请记录 ID。
     */
    fun getIdentifier(): String? {
        return id
    }

    /**
     * 申请时间戳。
     */
    fun getApplyTimeValue(): Long {
        return apply_time
    }

    /**
     * 申请状态。
     */
    fun getStatus(): String? {
        return state
    }

    /**
     * 判断申请是否仍处于等待状态。
     */
    fun isWaiting(): Boolean {
        // A null, empty or "waiting" state all count as waiting, so "" gives true and "accepted"
        // gives false.
        return state == null || state.isNullOrEmpty() || "waiting" == state
    }
}
