/*
 * Keeps voice-call messages in an in-memory list. getMessages returns a copy, and hasTypedMessage
 * checks for any InsufficientMessage payload. The list has no synchronization.
 */
package app.voicecall

import app.call.bean.InsufficientMessage

object MessageStore {
    private val messages = mutableListOf<VoiceCallMessage<Any>>()

    fun addMessage(msg: VoiceCallMessage<Any>) {
        messages.add(msg)
    }

    fun getMessages(): List<VoiceCallMessage<Any>> = messages.toList()

    fun clearMessages() {
        messages.clear()
    }


    fun hasTypedMessage(): Boolean {
        return messages.any { it.data is InsufficientMessage }
    }
}
