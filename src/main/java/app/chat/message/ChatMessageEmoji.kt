/*
 * Emoji message view: the symbol is read from payload.symbol only when the JSON's type field
 * equals "emoji", and it is empty otherwise. The summary wraps the symbol in brackets.
 */
package app.chat.message

import java.util.Locale
import org.json.JSONObject

class ChatMessageEmoji(msg: ChatMessageBaseImpl?) : ChatMessage(msg) {
    override fun getType(): String = "emoji"

    val symbol: String
        get() = json?.takeIf { it.optString("type").equals(getType()) }
            ?.optJSONObject("payload")
            ?.optString("symbol") ?: ""

    override fun toJson(): JSONObject {
        // When cached JSON exists, it is this same object, so setting the type changes it in
        // place.
        val j = super.toJson() ?: JSONObject()

        j.put("type", getType())
        return j
    }

    override fun getSummary(): String = "[${symbol}]"

    override fun getLocalizedDescription(locale: Locale): String = getSummary()

    override fun toString(): String {
        return "ChatMessageEmoji(symbol='$symbol')"
    }
}
