package app.push2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import localization.LocalizedText

data class PushMessageDetailJson(
        @SerializedName("title")
        @Expose
        var title: String? = null,
        @SerializedName("body")
        @Expose
        var body: String? = null,
        @SerializedName("body_translate")
        @Expose
        var tBody: LocalizedText? = null,
        @SerializedName("image_url")
        @Expose
        var imageUrl: String? = null
) {

    // Prefers the translated body and falls back to the plain body when it is missing or empty.
    val displayBody: String?
        get() {
            val result = tBody?.toString() ?: body
            // An empty translated string falls back to the plain body, which may itself be null or
            // empty, so callers must still handle both.
            return if (result != null && result.isNotEmpty()) result else body
        }
}
