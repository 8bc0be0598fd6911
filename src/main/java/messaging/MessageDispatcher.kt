package messaging

import connection.BaseLongConnection
import io.reactivex.Single
import message.ImProtocol

/** Where chat listeners attach to the message connection. */
interface MessageDispatcher {
    fun addListener(listener: ImMessageListener)

    fun removeListener(listener: ImMessageListener)

    /** Emits whether the connection is open. */
    fun checkConnection(): Single<Boolean>

    /** A listener that handles messages in onMessage. */
    interface ImMessageListener : BaseLongConnection.ImMessageListener {
        fun onMessage(message: ImProtocol.PrivateMessage): Boolean

        override fun onMessageReceived(message: ImProtocol.PrivateMessage): Boolean = onMessage(message)
    }
}
