/*
 * Gson-mapped summary of a conversation with one user, whose equality and hash depend on userId
 * alone.
 */
package app.chat.message

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatRecvUserData(

    // 用户id
    @SerializedName("user_id")
    @Expose
    var userId: Long = 0,

    // 最后消息时间
    @SerializedName("last_msg_time")
    @Expose
    var lastMsgTime: Long = 0,

    // 最后一条消息id
    @SerializedName("last_msg_id")
    @Expose
    var lastMsgId: String? = null,

    // 本地会话id
    @SerializedName("conversation_id")
    @Expose
    var conversationId: String? = null,

    // 对话身份
    @SerializedName("identity")
    @Expose
    var identity: String? = null) {

    /**
     * Two records with the same userId but different message times or ids are equal, so a set or
     * map keeps one entry per user. The javaClass check keeps subclass instances from ever being
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChatRecvUserData

        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }
}
