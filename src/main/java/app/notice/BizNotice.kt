package app.notice

import app.json.JsonUtils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class BizNotice(
        @SerializedName("id")
        @Expose
        var msgId: String? = null,

        @SerializedName("bid")
        @Expose
        var biz: String? = null,

        @SerializedName("msg_type")
        @Expose
        var msgType: String? = null,

        @SerializedName("is_read")
        @Expose
        var isRead: Boolean = false,

        @SerializedName("ctime")
        @Expose
        var createTime: Long = 0L,

        @SerializedName("user_id")
        @Expose
        var userId: Long = 0L,

        @SerializedName("action_user_id")
        @Expose
        var actionUserId: Long = 0L,

        @SerializedName("payload")
        @Expose
        var payload: JSONObject? = null
) {
    private var cachedPayload: CommunityMsgObject? = null

    // Parsed from the payload on first access, then cached
    var parsedPayload: CommunityMsgObject?
        get() = run {
            if (cachedPayload == null && payload != null) {
                cachedPayload = JsonUtils.fromJson2(
                        payload!!.toString(),
                        CommunityMsgObject::class.java
                )
            }
            return@run cachedPayload
        }
        set(value) {
            cachedPayload = value
        }

    val userIdValue get() = userId
    val actionUserIdValue get() = actionUserId
    val isReadFlag get() = isRead

    val isThumbsUp
        get() = "thumbs_up" == msgType

    val isReply
        get() = "reply" == msgType

    val isComment
        get() = "comment" == msgType

    // Times at or above this value are in milliseconds
    val createTimeSeconds get() = if (createTime < 946656000000) createTime else createTime/1000

    override fun toString(): String {
        return "BizNotice(msgId=$msgId, biz=$biz, msgType=$msgType, isRead=$isRead, " +
                "createTime=$createTime, userId=$userId, actionUserId=$actionUserId, " +
                "payload=$payload)"
    }
}
