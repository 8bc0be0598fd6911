package app.chat.message

import java.util.Locale

class ChatMessageUnknown(msg: ChatMessageBaseImpl?) : ChatMessage(msg) {
    override val type: String
        get() = "unknown"

    override val summary: String
        get() = ""

    /**
     * Always empty, so unknown messages show nothing in lists or descriptions.
     */
    override fun getLocalizedDescription(locale: Locale): String = summary

    override fun toString(): String {
        return "ChatMessageUnknown(type='$type')"
    }
}
