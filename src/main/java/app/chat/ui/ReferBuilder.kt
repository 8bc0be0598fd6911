/*
 * Gathers a source id, a target user id, a page type and a JSON extra, then writes them as query
 * parameters on a Uri or as a small JSON object. The from* methods each set the target id, the
 * msgId and the refer in one call, and fromMoment also sets the type. The setters can be chained
 * instead, before buildUri or toJson is called.
 */
package app.chat.ui

import android.net.Uri
import app.chat.message.ChatMessageBase
import app.community.MomentData
import app.json.JsonUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 跳转参数构建：
 * msgId：来源id
 * targetUid：目标用户id
 * refer：扩展参数，作为 refer_data 传递
 * pageType：来源类型，im_chat、chat_msg、user_profile、community_moment
 */
class ReferBuilder(from: String = "im_chat") {
    var pageType = from
    var msgId = ""
    private var targetUid = ""


    private var refer: JSONObject? = null

    fun setTargetUid(uid: String): ReferBuilder {
        targetUid = uid
        return this
    }

    /**
     * targetUid is written to both target_id and target_user_id, msgId is not added, and
     * refer_data is an empty string when no refer has been set.
     */
    fun buildUri(uri: Uri): Uri {
        return uri
            .buildUpon()
            .appendQueryParameter("target_id", targetUid)
            .appendQueryParameter("target_user_id", targetUid)
            .appendQueryParameter("page_type", pageType)
            .appendQueryParameter("refer_data", refer?.toString() ?: "")
            .build()
    }

    fun fromMessage(msg: ChatMessageBase): ReferBuilder {
        setTargetUid(msg.senderId ?: "")
        // msgId is taken from the message's mediaUrl, or an empty string when that is null.
        setMsgId(msg.mediaUrl ?: "")
        val refer = JSONObject()
        refer.put("msg", msg.json)
        return setRefer(refer)
    }

    fun setMsgId(targetId: String): ReferBuilder {
        this.msgId = targetId
        return this
    }

    @Throws(JSONException::class)
    fun fromMoment(msg: MomentData): ReferBuilder {
        setTargetUid(msg.userIdAlias.toString())
        setMsgId(msg.momentId)
        setType(TYPE_COMMUNITY_MOMENT)
        val refer = JSONObject()
        refer.put("moment", JsonUtils.toJsonObject(msg))
        return setRefer(refer)
    }

    fun fromReportedUser(uid: String): ReferBuilder {
        setMsgId(uid)
        setTargetUid(uid)
        val refer = JSONObject()
        // A non-numeric uid is stored as 0, so "abc" gives 0 and "123" gives 123.
        refer.put("reported_user_id", uid.toLongOrNull() ?: 0L)
        return setRefer(refer)
    }

    fun setRefer(refer: JSONObject): ReferBuilder {
        this.refer = refer
        return this
    }

    fun setType(type: String): ReferBuilder {
        this.pageType = type
        return this
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("msg_id", msgId)
        // toJson reads only the "msg" key of refer, so a refer built by fromMoment or
        // fromReportedUser yields null there, and JSONObject.put then leaves the msg entry out.
        json.put("msg_user_id", targetUid.toLongOrNull() ?: 0L)
        json.put("msg", refer?.optJSONObject("msg"))
        return json
    }

    companion object {
        const val TYPE_USER_PROFILE = "user_profile"
        const val TYPE_CHAT_MSG = "chat_msg"
        const val TYPE_IM_CHAT = "im_chat"
        const val TYPE_COMMUNITY_MOMENT = "community_moment"
    }
}
