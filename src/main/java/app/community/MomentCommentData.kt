/*
 * Gson-mapped record of one comment, where SerializedName ties each field to its JSON key. The
 * field userInfo is transient, so Gson skips it by default and it is never read from or written to
 * JSON. The reply target is only meaningful through replyUserId, which reads commentType.
 */
package app.community

import account.AccountFacade
import account.UserInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MomentCommentData (
    @SerializedName("comment_id")
    @Expose
    var commentId: String = "",
    @SerializedName("objid")
    @Expose
    var objId: String = "",
    @SerializedName("user_id")
    @Expose
    var userId: Long = 0, // 用户id
    @SerializedName("relate_user_id")
    @Expose
    var relateUserId: Long = 0, // 相关联的id，如果是reply_comment类型，这里放的是目标用户id
    @SerializedName("ctime")
    @Expose
    var createTime: Long? = null, // 创建时间
    @SerializedName("content")
    @Expose
    var content: String? = "", // 内容信息
    @SerializedName("is_admin_user")
    @Expose
    var isAdminUser: Boolean = false,
    @SerializedName("is_approve")
    @Expose
    var isApprove: Boolean = false,
    @SerializedName("approve_num")
    @Expose
    var approveNum: Int = 0,
    @Expose(deserialize = false, serialize = false)
    @Transient
    var userInfo: UserInfo? = null, // 用户信息
    @SerializedName("comment_type")
    @Expose
    var commentType: String? = null,
) {

    /**
     * Returns userInfo if set, else a placeholder with this userId and a nickname like "U42" for
     * userId 42; it is not stored, so each call builds a new one.
     */
    fun getOrCreateUserInfo() =   userInfo ?: UserInfo().apply { userId = this@MomentCommentData.userId; nickname = "U${this@MomentCommentData.userId}" }

    /**
     * Reading gives relateUserId only when commentType is "reply_comment", otherwise 0; writing
     * also forces that type.
     */
    var replyUserId: Long
        get() = if (commentType == "reply_comment") relateUserId else 0L
        set(value)  {relateUserId = value; commentType = "reply_comment"}

    /**
     * Checked against the current account on every read.
     */
    val isSelf get() = userId == AccountFacade.getCurrentUserId()

    val commentIdAlias: String get() = commentId
    var approveNumAlias: Int
        get() = approveNum
        set(value) { approveNum = value }
    val contentAlias: String? get() = content
}
