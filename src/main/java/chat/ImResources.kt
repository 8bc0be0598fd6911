/*
 * Registers each IM message class with ChatMessageFactory under its type key, and keeps a table of
 * the version attached to some of those types. Both happen in the object's initializer, before any
 * getString or getVersion call returns.
 */
package chat

import androidx.annotation.StringRes
import app.context.AppContextHolder
import app.chat.message.ChatMessageFactory

/**
 *
 * IM模块字符
 *
 */
object ImResources {
    /**
     * The map is mutable and public, so entries added here later are also returned by getVersion.
     */
    val versions = mutableMapOf<String, String>()

    init {
        registerTypes()
        versions["image"] = "2.2.0"
        versions["audio"] = "2.2.0"
        versions["official_notice"] = "2.4.0"
    }

    @JvmStatic
    fun registerTypes() {
        // Both invitation keys map to the same ChatGameInvitation class.
        ChatMessageFactory.registerType("friend_invite_game", ChatGameInvitation::class.java)
        ChatMessageFactory.registerType("friend_invite_team", ChatGameInvitation::class.java)
        ChatMessageFactory.registerType("gift", GiftMessage::class.java)
        ChatMessageFactory.registerType("user_info", UserInfoMessage::class.java)
        ChatMessageFactory.registerType("system_notify", SystemNotifyMessage::class.java)
        ChatMessageFactory.registerType("image", ImageMessage::class.java)
        ChatMessageFactory.registerType("audio", AudioMessage::class.java)
        ChatMessageFactory.registerType("official_notice", OfficialNoticeMessage::class.java)
        ChatMessageFactory.registerType("voice_call", VoiceCallMessage::class.java)
        ChatMessageFactory.registerType("voice_call_notify", VoiceCallNotifyMessage::class.java)
        ChatMessageFactory.registerType("rich_text_message", RichTextMessage::class.java)
    }

    @JvmStatic
    fun getString(@StringRes resId: Int): String {
        return AppContextHolder.getResources().getString(resId)
    }

    /**
     * Types missing from the table, such as "text", fall back to an empty string.
     */
    fun getVersion(type: String): String {
        return versions[type] ?: ""
    }
}
