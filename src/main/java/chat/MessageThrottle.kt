package chat

import app.chat.message.ChatMessageBase
import app.chat2.Interrupter
import app.time2.UptimeClock
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Message throttling interceptor
 * 
 * Image messages always pass; other messages are rejected when they
 * follow the last accepted one within less than one second.
 */
class MessageThrottle : Interrupter {
    var lastAcceptTime: Long = 0L
    var label: String = ""

    override fun intercept(message: ChatMessageBase): Observable<Boolean> {
        // Image messages never touch lastAcceptTime, so they do not delay later text.
        if (message.getImpl()?.getType() == "image") {
            return Observable.just<Boolean>(true)
        }
        // Zero marks that nothing has been accepted yet, so the first non-image message always
        // passes and starts the window.
        if (lastAcceptTime == 0L) {
            lastAcceptTime = UptimeClock.elapsedRealtime()
            return Observable.just<Boolean>(true)
        }
        // Two non-image messages 999 ms apart let only the first through. A rejected message does
        // not reset lastAcceptTime, so the window runs from the last accepted one.
        if (UptimeClock.elapsedRealtime() - lastAcceptTime < TimeUnit.SECONDS.toMillis(1)) {
            return Observable.just<Boolean>(false)
        } else {
            lastAcceptTime = UptimeClock.elapsedRealtime()
            return Observable.just<Boolean>(true)
        }
    }
}
