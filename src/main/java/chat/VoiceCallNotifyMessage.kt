/*
 * Chat message of type "voice_call_notify" with a fixed English summary; it reads nothing from the
 * payload.
 */
package chat

import app.chat.message.ChatMessage
import app.chat.message.ChatMessageBaseImpl

class VoiceCallNotifyMessage(msg: ChatMessageBaseImpl?)
    : ChatMessage(msg) {
    private val type = "voice_call_notify"

    override fun getType() = type

    override fun getSummary(): String {
        return "voice call notify"
    }
}
