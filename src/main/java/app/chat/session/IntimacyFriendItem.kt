package app.chat.session

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 亲密关系好友项数据类
 * 用于表示亲密关系系统中的好友信息
 *
 * @property uid 好友的用户ID
 * @property level 亲密度等级
 */
data class IntimacyFriendItem(
    /** 用户ID，序列化字段名为 "user_id" */
    @Expose
    @SerializedName("user_id") val uid: String,

    /** 亲密度等级，序列化字段名为 "current_level" */
    @Expose
    @SerializedName("current_level") val level: Int
)
