package app.model

import account.Interest
import app.language.LanguageUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import update.LocalizedText

/**
 * The name field holds a serialized translation map, not display text; callers should show
 * getLocalizedName instead.
 */
data class InterestPage(
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("interest_info_list")
    val interests: List<Interest>
) {

    /** Resolves the page name for the current language, or an empty string on failure. */
    fun getLocalizedName(): String {
        // Any exception from language lookup or parsing yields an empty string, so a malformed
        // name never reaches the UI as raw data.
        return try {
            val languageCode = LanguageUtils.getCurrentLanguageCode()
            LocalizedText(name).getText(languageCode)
        } catch (e: Exception) {
            ""
        }
    }
}
