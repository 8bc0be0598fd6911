/*
 * Represents a "user_info" chat message. Its payload JSON is read into a UserProfile on demand, or
 * the profile is supplied by setInfo, and toJson writes it back under "payload".
 */
package chat

import account.UserProfile
import app.chat.message.ChatMessage
import app.chat.message.ChatMessageBaseImpl
import app.json.JsonUtils
import app.json2.jsonObjectIsEmpty
import com.soldavik.android.R
import org.json.JSONObject

/**
 * 用户信息消息
 */
class UserInfoMessage(msg: ChatMessageBaseImpl?) : ChatMessage(msg) {

    private val type = "user_info"

    override fun getType(): String = type

    /**
     * Null when the payload is missing, empty or cannot be parsed.
     */
    fun getInfo(): UserProfile? {
        if (info == null) {
            prepare()
        }
        return info
    }

    private var info: UserProfile? = null

    fun setInfo(info: UserProfile) {
        this.info = info
    }

    override fun getSummary(): String {
        return ImResources.getString(R.string.hiya_ludo_im_user_info_desc)
    }

    override fun toJson(): JSONObject? {
        val obj = super.toJson()
        info?.let {
            val payloadObj = JSONObject(JsonUtils.toJsonString(it))
            obj?.put("payload", payloadObj)
        }
        return obj
    }

    override fun prepare() {
        val obj = super.payload ?: return

        if (obj.jsonObjectIsEmpty()) return

        // A profile set earlier through setInfo is never replaced by the payload.
        if (info == null) {
            // A parse failure is only printed. info stays null, so the next getInfo call tries
            // again.
            try {
                info = JsonUtils.fromJson2(obj.toString(), UserProfile::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
