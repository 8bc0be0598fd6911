/*
 * Represents an "audio" chat message. prepare parses its payload JSON into an AudioItem, and
 * getUri and toJson then read that item back. While the payload is missing or empty, the item
 * stays null, so getUri returns null and toJson adds no payload of its own.
 */
package chat

import android.net.Uri
import app.audio.AudioItem
import app.chat.message.ChatMessageBaseImpl
import app.chat.message.ChatMessageMedia
import app.json2.jsonObjectIsEmpty
import com.soldavik.android.R
import org.json.JSONObject

/**
 * 语音消息
 */
class AudioMessage(msg: ChatMessageBaseImpl?) : ChatMessageMedia(msg) {

    private val type = "audio"
    val message: ChatMessageBaseImpl? = msg

    override fun getType(): String = type

    var audioItem: AudioItem? = null

    override fun getUri(): Uri? {
        val url = audioItem?.url
        if (url.isNullOrEmpty()) {
            return null
        }
        return Uri.parse(url)
    }

    /**
     * False when the message, its attributes or the consult_voice key is absent.
     */
    val isConsultVoice: Boolean
        get() = message?.attributes?.getBoolean("consult_voice", false) ?: false

    override fun getSummary(): String {
        return ImResources.getString(R.string.hiya_ludo_im_audio_desc)
    }

    override fun toJson(): JSONObject? {
        val obj = super.toJson()
        audioItem?.let {
            val payloadObj = it.toJson()
            if (payloadObj != null) {
                obj?.put("payload", payloadObj)
            }
        }
        return obj
    }

    override fun prepare() {
        val obj: JSONObject = super.payload ?: return

        if (obj.jsonObjectIsEmpty()) return

        // An item that is already loaded or assigned is kept, so prepare parses the payload at
        // most once.
        if (audioItem == null) {
            audioItem = AudioItem.fromJson(obj.toString())
        }
    }

    /**
     * Writes the flag through readState.setRead, which stores it as the consult_voice attribute read
     * by isConsultVoice.
     */
    fun setConsultVoice(consult: Boolean = false) {
        message?.readState?.setRead(consult)
    }
}
