package app.chat2

import org.json.JSONObject

/**
 * Picks the text for a language out of a {"en": "...", "es": "..."} object, falling back to
 * English and then to any text present.
 */
object Localizer {
    @JvmStatic
    fun localize(language: String?, texts: JSONObject?): String? {
        if (texts == null || texts.length() == 0) return null
        val lang = language ?: ""
        if (lang.isNotEmpty() && texts.optString(lang).isNotEmpty()) return texts.optString(lang)
        if (texts.optString("en").isNotEmpty()) return texts.optString("en")
        val keys = texts.keys()
        while (keys.hasNext()) {
            val text = texts.optString(keys.next())
            if (text.isNotEmpty()) return text
        }
        return null
    }
}
