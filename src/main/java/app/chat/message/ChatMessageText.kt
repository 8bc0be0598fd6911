/*
 * Reads the text of a message whose payload JSON has type text, preferring a translation for the
 * requested locale.
 */
package app.chat.message

import app.chat2.LocaleHelper
import app.locale.LocalizedText
import java.util.Locale
import org.json.JSONObject

class ChatMessageText(msg: ChatMessageBaseImpl?) : ChatMessage(msg) {
    override fun getType(): String = "text"

    /**
     * Returns empty without JSON, with another type or without payload; an empty translation falls
     * back to payload text, so a payload holding only text hi gives hi.
     */
    fun textFor(locale: Locale = LocaleHelper.currentLocale()): String {
        val json = json ?: return ""
        if (getType() != json.optString("type")) return ""
        val payload = json.optJSONObject("payload") ?: return ""
        val textObj = payload.optJSONObject("text_trans")
        val localized = textObj?.let { LocalizedText(it).getLocalizedText(locale) }?.takeIf { it.isNotEmpty() }
        return localized ?: payload.optString("text")
    }

    override fun getSummary(): String = textFor()

    override fun getLocalizedDescription(locale: Locale): String = textFor(locale)

    override fun toJson(): JSONObject {
        val json = super.toJson() ?: JSONObject()
        json.put("type", getType())
        return json
    }

    /**
     * Ignores text_trans and reads the untranslated payload text.
     */
    fun getText(): String {
        val json = json ?: return ""
        val payload = if (getType() == json.optString("type")) {
            json.optJSONObject("payload")
        } else null
        return payload?.optString("text") ?: ""
    }

    override fun toString(): String {
        return "ChatMessageText(text='${getText()}')"
    }
}
