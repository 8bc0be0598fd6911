/*
 * Represents a message the factory could not match to a typed class, with an empty summary and the
 * same empty description for every locale.
 */
package app.chat.message

import java.util.Locale

class ChatMessageUnknown(msg: ChatMessageBaseImpl?) : ChatMessage(msg) {
    override fun getType(): String = "unknown"

    override fun getSummary(): String = ""

    override fun getLocalizedDescription(locale: Locale): String = getSummary()

    override fun toString(): String {
        return "ChatMessageUnknown(type='${getType()}')"
    }
}
