/*
 * Gson-mapped record of a stored chat message, with a dotted numeric version comparison that
 * decides whether the running app is older than the message's min_app_version.
 */
package app.chat.message

import app.json.JsonUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ChatMessageRecord {
    companion object {
        @JvmStatic
        fun fromJson(json: String?) : ChatMessageRecord? {
            // A null or empty string returns null without calling the parser.
            return if(json.isNullOrEmpty()) {
                null
            } else {
                JsonUtils.fromJson2(json, ChatMessageRecord::class.java)
            }
        }

        /**
         * 比较版本号的大小
         * @param v1 版本号1 (如 "1.2.3")
         * @param v2 版本号2 (如 "1.10.0")
         * @return 0: 相等, 1: v1 > v2, -1: v1 < v2
         */
        @JvmStatic
        fun compareVersions(v1: String?, v2: String?): Int {
            // Equal strings, including two nulls, return 0 early.
            if (v1 == v2) return 0

            // A non-numeric segment counts as 0 and a null version becomes an empty list, so "1.x"
            // compares like "1.0".
            val parts1 = v1?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: emptyList()
            val parts2 = v2?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: emptyList()

            if (parts1.isEmpty() && parts2.isEmpty()) return 0

            // The shorter list is padded with zeros, so "1.2" equals "1.2.0". For "1.2.3" against
            // "1.10.0", 2 < 10 gives -1.
            val length = maxOf(parts1.size, parts2.size)

            for (i in 0 until length) {
                val n1 = parts1.getOrElse(i) { 0 }
                val n2 = parts2.getOrElse(i) { 0 }

                if (n1 != n2) {
                    return if (n1 > n2) 1 else -1
                }
            }
            return 0
        }
    }

    @SerializedName("is_read")
    @Expose
    var read: Boolean = false

    /**
     * 消息要求的最小APP版本
     */
    @SerializedName("min_app_version")
    @Expose
    var minAppVersion: String? = null

    // json协议版本
    @SerializedName("protocol_version")
    @Expose
    var protocolVersion: String? = null

    // 消息类型
    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("pay")
    @Expose
    var pay: Int? = null

    // 客户端消息id
    @SerializedName("client_msg_id")
    @Expose
    var clientMsgId:String? = null

    // 接收方
    @SerializedName("to_user_id")
    @Expose
    var toUserId: Long? = null

    // 分润
    @SerializedName("profit")
    @Expose
    var profit: Double? = null

    // 服务器消息id
    @SerializedName("msg_id")
    @Expose
    var msgId : String?=null

    // 消息创建时间
    @SerializedName("create_time")
    @Expose
    var createTime = 0L

    // 分润过期时间
    @SerializedName("profit_expire_unix")
    @Expose
    var profitExpireUnix : Long? = null

    // 免费权限
    @SerializedName("pay_free")
    @Expose
    var payFree : Int?=null

    // 发送方
    @SerializedName("from_user_id")
    @Expose
    var fromUserId: Long? = null

    /**
     * 表示已播放状态
     */
    @SerializedName("is_play")
    @Expose
    var play: Boolean = false

    // 服务器节点
    @SerializedName("payload")
    @Expose
    var payload: JSONObject? = null

    /**
     * This is true only when appVersion is strictly lower, for example "2.9" against "2.10" (9 <
     * 10). With no minimum version it is never true.
     */
    fun requiresUpdate(appVersion:String):Boolean {
        if(minAppVersion.isNullOrEmpty()) {
            return false
        }

        val x = compareVersions(appVersion, minAppVersion)
        return x < 0
    }
}
