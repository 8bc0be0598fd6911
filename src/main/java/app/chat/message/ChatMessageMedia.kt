/*
 * Base for typed messages that expose a content Uri, reporting type unknown unless a subclass
 * overrides it.
 */
package app.chat.message

import android.net.Uri

abstract class ChatMessageMedia(msg: ChatMessageBaseImpl?) : ChatMessage(msg) {
    override fun getType(): String = "unknown"

    abstract fun getUri(): Uri?
}
