package app.chat.message

import android.net.Uri

/**
 * The type is "unknown" unless a subclass overrides it.
 */
abstract class ChatMessageMedia(msg: ChatMessageBaseImpl?) : ChatMessage(msg) {
    override fun getType(): String = "unknown" // was a property: ChatMessage declares getType()

    abstract fun getUri(): Uri? // was a property: both subclasses (AudioMessage, ImageMessage) write getUri()
}
