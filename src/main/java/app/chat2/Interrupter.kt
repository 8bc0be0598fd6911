package app.chat2

import app.chat.message.ChatMessageBase
import io.reactivex.Observable

/**
 * Checks a message before a session sends it: emitting false stops the send, null means no check.
 */
interface Interrupter {
    fun intercept(message: ChatMessageBase): Observable<Boolean>?
}
