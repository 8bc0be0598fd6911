package app.chat.message

import android.net.Uri

/**
 * The type is "unknown" unless a subclass overrides it.
 */
abstract class ChatMessageMedia(msg: ChatMessageBaseImpl?) : ChatMessage(msg) {
    override val type: String
        get() = "unknown"

    abstract val uri: Uri?
}
