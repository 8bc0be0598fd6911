/*
 * Singleton MessageTracker whose callback reads each tracked message's JSON and checks it
 * alongside a non-empty target uid.
 */
package chat

import app.chat.message.ChatMessageBase
import app.chat2.MessageTracker

object ChatTargetValidator : MessageTracker {
    override fun onMessageTracked(targetUid: String, message: ChatMessageBase) {
        val messageJson = message.json
        targetUid.toLongOrNull()
        if (messageJson != null && targetUid.isNotEmpty()) {

        }
    }
}
