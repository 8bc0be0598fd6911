package account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 用户信息基类
 *
 * 包含所有用户类型共享的字段和常量：
 * - 用户基本信息 (user_id, nickname, avatar, gender, age)
 * - 性别常量 (GENDER_UNKNOWN, GENDER_MALE, GENDER_FEMALE)
 * - 默认用户 ID ```(defaultUserId)```
 * - 复制方法 (copyTo)
 * - 辅助 getter ```(nicknameStr)```
 * - ```isValidUid(uid)``` 用于验证用户 ID
 */
open class BaseUserInfo : Serializable{

    /** 年龄 */
    @Expose
    @SerializedName("age")
    var age: Int? = null

    /** 性别 */
    @Expose
    @SerializedName("gender")
    var gender: Int? = null

    /** 头像 */
    @Expose
    @SerializedName("avatar")
    var avatar: String? = null

    /** 昵称 */
    @Expose
    @SerializedName("nickname")
    var nickname: String? = null

    /** 用户ID */
    @Expose
    @SerializedName("user_id")
    var userId: Long = defaultUserId


    /**
     * 将此用户信息复制到目标对象
     *
     * 昵称、头像和性别总是复制；
     * 用户 ID 仅在有效（非零且不等于默认用户 ID）时复制，年龄仅在不为 null 时复制。
     *
     * @param <T>     目标类型 T: BaseUserInfo
     * @param target 接收此对象用户信息的目标
     */
    fun <T : BaseUserInfo> copyTo(target: T) {
        // An invalid source id leaves the target's id unchanged, so copying a placeholder never
        // clears a real id.
        userId
                .takeIf { it != 0L && it != defaultUserId }
                ?.let { target.userId = it }

        // These three are copied even when null, so they can erase values the target already had.
        target.nickname = nickname
        target.avatar = avatar
        target.gender = gender
        // A null age keeps the target's existing age.
        age?.let { target.age = it }
    }

    /** 获取昵称字符串 */
    val nicknameStr: String?
        get() = nickname

    /**
     * Gender values match those checked by the isMale helpers, where 1 is male.
     */
    companion object {
        /** Serial version UID for Serializable */
        private const val serialVersionUID = 0L

        /** 未知性别 */
        const val GENDER_UNKNOWN = 0

        /** 男性 */
        const val GENDER_MALE = 1

        /** 女性 */
        const val GENDER_FEMALE = 2
        /**
         * This is mutable and shared process-wide. Changing it alters which ids every hasValidId
         * and copyTo treat as invalid.
         */
        var defaultUserId = -1L
        /**
         * A null or unparseable string becomes 0, which makes it invalid.
         */
        @JvmStatic
        fun isValidUid(uid: String?): Boolean {
             val longValue = uid?.toLongOrNull() ?: 0L
             return isValidUid(longValue)
        }
        @JvmStatic
        fun isValidUid(uid: Long): Boolean {
                // This checks UserInfo.DEFAULT_USER_ID rather than defaultUserId, the value used
                // by copyTo and hasValidId.
                return uid != 0L && uid != UserInfo.DEFAULT_USER_ID
        }
    }

}
