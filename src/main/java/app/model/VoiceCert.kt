/*
 * Gson model of a voice certification. hasValidAudio needs both a pass and a non-empty URL, and
 * formatDuration appends two apostrophes, so 12 gives 12''.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VoiceCert(
    @Expose @SerializedName("audio_url") val audioUrl: String? = null,
    @Expose @SerializedName("audio_seconds") val audioDuration: Long?,
    @Expose @SerializedName("is_pass") val isPass: Boolean
) {
    val hasValidAudio: Boolean
        get() = isPass && !audioUrl.isNullOrEmpty()

    fun formatDuration(): String = "${audioDuration}''"
}
