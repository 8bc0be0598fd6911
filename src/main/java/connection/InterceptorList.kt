package connection

import java.util.concurrent.CopyOnWriteArrayList
import message.ImProtocol

/** Listeners that get each received message first, in the order added; the first to claim it ends the walk. */
class InterceptorList {
    private val interceptors = CopyOnWriteArrayList<BaseLongConnection.ImMessageListener>()

    fun add(interceptor: BaseLongConnection.ImMessageListener) {
        interceptors.addIfAbsent(interceptor)
    }

    fun remove(interceptor: BaseLongConnection.ImMessageListener) {
        interceptors.remove(interceptor)
    }

    /** True when one of the interceptors handled the message. */
    fun intercept(msg: ImProtocol.PrivateMessage): Boolean {
        for (interceptor in interceptors) {
            if (interceptor.onMessageReceived(msg)) return true
        }
        return false
    }
}
