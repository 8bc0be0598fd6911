/*
 * Read-only view of a text message's JSON that returns either the original payload text or a
 * translation for a given locale.
 */
package app.chat.message

import app.chat2.LocaleHelper
import app.locale.LocalizedText
import java.util.Locale
import org.json.JSONObject

class ChatMessageTextReader(json: JSONObject?) : ChatMessageTimed() {

    override val timeKey: String = MessageType.TEXT
    override val timeJson: JSONObject? = json

    // 优先取当前语言的翻译，没有时使用原文
    fun getLocalizedText(locale: Locale = LocaleHelper.currentLocale()): String {
        // The JSON type must equal "text". The text_trans translation for the locale is tried
        // first, and payload.text is used when that is missing or empty. A wrong type or a missing
        // payload gives "".
        var result: String? = null
        val data = timeJson
        if (data != null && timeKey == data.optString("type")) {
            val payload = data.optJSONObject("payload")
            if (payload != null) {
                val textTrans = payload.optJSONObject("text_trans")
                if (textTrans != null) {
                    val translated = LocalizedText(textTrans).getLocalizedText(locale)
                    if (!translated.isNullOrEmpty()) {
                        result = translated
                    }
                }
                if (result.isNullOrEmpty()) {
                    result = payload.optString("text")
                }
            }
        }
        return result ?: ""
    }

    override fun toString(): String {
        return "ChatMessageTextReader(text='$text')"
    }

    /**
     * This skips translations and returns only the original payload text, or "" on a type
     * mismatch.
     */
    val text: String
        get() = timeJson?.takeIf { it.optString("type").equals(timeKey) }
            ?.optJSONObject("payload")
            ?.optString("text") ?: ""
}
