package app.chat.message

import java.util.Locale

class ChatMessageUnknown(msg: ChatMessageBaseImpl?) : ChatMessage(msg) {
    override fun getType(): String = "unknown" // was a property: ChatMessage declares getType()

    override fun getSummary(): String = "" // was a property: ChatMessage declares getSummary()

    /**
     * Always empty, so unknown messages show nothing in lists or descriptions.
     */
    override fun getLocalizedDescription(locale: Locale): String = getSummary()

    override fun toString(): String {
        return "ChatMessageUnknown(type='${getType()}')"
    }
}
