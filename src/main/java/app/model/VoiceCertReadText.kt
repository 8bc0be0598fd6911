/*
 * Carries a Gson-mapped voice-certification read-text whose "lan_map" value is kept as a raw
 * string and resolved through LocalizedText with the current language code.
 */
package app.model

import app.language.LanguageUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import update.LocalizedText

data class VoiceCertReadText(
    @Expose
    @SerializedName("id")
    val id: String?,
    @Expose
    @SerializedName("lan_map")
    val text: String?
) {
    override fun toString(): String {
        // Either field can print as "null", since both are nullable and may be absent from the
        // JSON.
        return "AppGetVoiceCertReadText(id=$id, text=$text)"
    }

    /** Resolves the read-text for the active locale. */
    fun getLocalizedText(): String = LocalizedText(text).getText(LanguageUtils.getCurrentLanguageCode())
}
