package localization

import app.language.LanguageUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Data class for localized text
 * Supports English, Hindi, and Arabic translations
 */
data class LocalizedText(
    @SerializedName(value = "en")
    @Expose
    var english: String? = null,
    
    @SerializedName(value = "hi-IN")
    @Expose
    var hindi: String? = null,
    
    @SerializedName(value = "ar")
    @Expose
    var arabic: String? = null
) {

    /**
     * Converts to JSON string format
     */
    fun toJson(): String {
        // The same keys as the SerializedName values are used, so fromJson can read this output
        // back.
        val json = JSONObject()
        json.put("en", english)
        json.put("hi-IN", hindi)
        json.put("ar", arabic)
        return json.toString()
    }

    /**
     * Returns the text in the currently selected language
     * English is default if current language is not supported
     * 
     * @return Localized text for current language
     */
    override fun toString(): String {
        val lang: String = LanguageUtils.getCurrentLanguageCode()
        // Only the exact codes "ar" and "hi-IN" select a translation. Any other code, including
        // plain "hi", uses English.
        val result: String? = when (lang) {
            "ar" -> arabic
            "hi-IN" -> hindi
            else -> english  // Default to English
        }
        // A missing translation for the selected language yields an empty string, not English.
        return result ?: ""
    }
    
    companion object {
        /**
         * Creates LocalizedText from JSON string
         * 
         * @param jsonStr JSON string
         * @return Parsed LocalizedText object
         */
        fun fromJson(jsonStr: String): LocalizedText {
            val json = JSONObject(jsonStr)
            return LocalizedText().apply {
                // optString returns an empty string for a missing key rather than null. So after
                // fromJson a missing language makes toString give "" rather than falling back.
                english = json.optString("en")
                hindi = json.optString("hi-IN")
                arabic = json.optString("ar")
            }
        }
    }
}
