/*
 * Friend-list user model that adds an online status to BaseUserInfo. toJsonObject serializes it
 * with Gson and reparses the text as a JSONObject, and isOnline leaves the status check to
 * OnlineStatusManager.
 */
package app.friend

import account.BaseUserInfo
import app.online.OnlineStatusManager
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.soldavik.android.library.json.GsonEx
import org.json.JSONObject

/**
 * 好友列表使用的用户信息包。
 *
 * @param onlineStatus 在线状态字面量，-1 未知，0 离线，1 在线，2 忙碌。
 */
class UserInfo : BaseUserInfo() {
    @SerializedName(value = "online_status")
    @Expose(serialize = true, deserialize = false)
    var onlineStatus: Int = 0

    /**
     * 序列化完整的用户信息包。
     *
     * @return JSON 对象。
     */
    fun toJsonObject(): JSONObject {
        // Pretty printing only shapes the intermediate string, since it is reparsed into a
        // JSONObject.
        return JSONObject(
            GsonEx
                .create()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .create()
                .toJson(this)
        )
    }

    /**
     * 判断用户是否在线。
     */
    fun isOnline(): Boolean {
        return OnlineStatusManager.isOnlineStatus(onlineStatus)
    }

    override fun toString(): String {
        // userId and nickname come from BaseUserInfo.
        return "UserInfo(userId=$userId, name=$nickname, onlineStatus=$onlineStatus)"
    }

    companion object {
        const val STATUS_UNKNOWN: Int = -1
        const val STATUS_OFFLINE: Int = 0
        const val STATUS_ONLINE: Int = 1
        const val STATUS_BUSY: Int = 2
    }
}
