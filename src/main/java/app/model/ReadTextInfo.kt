package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A page of texts to read aloud for the voice intro; id is the cursor that asks for the next page.
 */
data class ReadTextInfo(
    @Expose
    @SerializedName("texts")
    val texts: List<VoiceCertReadText>? = null,
    @Expose
    @SerializedName("cursor")
    val id: String? = null
) {
    val isEmpty: Boolean
        get() = texts.isNullOrEmpty()
}
