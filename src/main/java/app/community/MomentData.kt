/*
 * Gson-mapped moment post that is also Java Serializable, carrying its text, images, counters and
 * flags from JSON. Unlike the comment model, userInfo is not transient, so Gson keeps it out of
 * JSON only when filtering by Expose. Java serialization, by contrast, still includes it. The
 * read-only alias properties simply expose userId, isTop, isAdminUser and commentNum.
 */
package app.community

import account.UserInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MomentData(
    @SerializedName("moment_id")
    @Expose
    var momentId: String = "",
    @SerializedName("type")
    @Expose
    var type:Int = DEFAULT_TYPE,
    @SerializedName("user_id")
    @Expose
    var userId: Long = 0, // 用户id
    @SerializedName("ctime")
    @Expose
    var createTime: Long? = null, // 创建时间
    @SerializedName("content")
    @Expose
    var content: String? = "", // 内容信息
    @SerializedName("title")
    @Expose
    var title: String? = "",
    @SerializedName("image_list")
    @Expose
    var imageList: List<String>? = listOf(),
    @SerializedName("approve_num")
    @Expose
    var approveNum: Int = 0,
    @SerializedName("comment_num")
    @Expose
    var commentNum: Int = 0,
    @SerializedName("is_approve") // 是否赞过
    @Expose
    var isApprove: Boolean = false,
    @SerializedName("is_top")
    @Expose
    var isTop: Boolean = false,
    @SerializedName("is_admin_user")
    @Expose
    var isAdminUser: Boolean = false, // 是否是管理员
    @SerializedName("classify")
    @Expose
    var classify: String? = null,
    @Expose(deserialize = false, serialize = false)
    var userInfo: UserInfo? = null, // 用户信息
) : Serializable {

    /**
     * Falls back to a fresh, unsaved placeholder UserInfo whose nickname is "U" followed by
     * userId.
     */
    fun getOrCreateUserInfo() =   userInfo ?: UserInfo().apply { userId = this@MomentData.userId; nickname = "U${this@MomentData.userId}" }

    val userIdAlias: Long get() = userId
    val isTopAlias: Boolean get() = isTop
    val isAdminUserAlias: Boolean get() = isAdminUser
    val commentNumValue: Int get() = commentNum

    companion object {
        /**
         * Since every constructor parameter has a default, a no-arg constructor exists, so Gson
         * also leaves type at this value when JSON omits it.
         */
        const val DEFAULT_TYPE = 0
    }

}
