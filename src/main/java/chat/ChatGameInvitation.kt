/*
 * Wraps a chat message as a game or team invitation, with an expiry flag kept in the message
 * attributes and a payload parsed once. prepare fills parsedPayload after the base preparation,
 * and isStale combines the stored flag with the message's update time.
 */
package chat

import app.chat.message.ChatMessage
import app.chat.message.ChatMessageBaseImpl
import app.json.JsonUtils
import app.reward.GameInvitationBean
import com.soldavik.android.R
import java.util.concurrent.TimeUnit

class ChatGameInvitation internal constructor(var msg: ChatMessageBaseImpl?) : ChatMessage(msg) {

    override fun getType(): String {
        val jo = json
        val type = jo?.optString("type")
        // Any other or missing type becomes "unknown", so callers see only the two invite types or
        // that value.
        return if (type == "friend_invite_game" || 
            type == "friend_invite_team") {
            type!!
        } else {
            "unknown"
        }
    }

    var parsedPayload: Any? = null

    fun isInvitationExpired(): Boolean {
        return msg?.attributes?.getBoolean("invitation_expired", false) == true
    }

    fun markExpired() {
        msg?.attributes?.update { it.put("invitation_expired", true) }
    }

    override fun prepare() {
        super.prepare()
        // A failed parse leaves parsedPayload null, so the next prepare call tries again.
        if (parsedPayload == null) {
            try {
                val payloadObj = payload
                val payloadJson = payloadObj?.toString()
                parsedPayload = JsonUtils.fromJson2(payloadJson, GameInvitationBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Checks if this invitation is stale.
     * Checks both the manual flag and whether it has aged > 10 minutes.
     */
    fun isStale(): Boolean {
        if (isInvitationExpired()) return true

        // With now shifted 10 s ahead, an invitation updated 9 min 55 s ago gives 10 min 5 s and
        // is stale. A missing updateTime counts as 0, which also makes it stale.
        val now = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10)
        val updateTime = msg?.updateTime ?: 0L
        
        return now < updateTime || (now - updateTime) > timeoutMillis
    }

    private val timeoutMillis = TimeUnit.MINUTES.toMillis(10)

    override fun getSummary(): String {
        return ImResources.getString(R.string.hiya_ludo_im_game_invitation_desc)
    }

    override fun toString(): String {
        return "ChatGameInvitation(type='${getType()}')"
    }
}
