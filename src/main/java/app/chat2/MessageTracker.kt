package app.chat2

import app.chat.message.ChatMessageBase

/**
 * Sees every message just before the client sends it.
 */
interface MessageTracker {
    fun onMessageTracked(targetUid: String, message: ChatMessageBase)
}
