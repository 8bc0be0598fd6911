package connector

import connection.BaseLongConnection
import message.ImProtocol

/** Listener form used by the connection's own session keeper, which handles messages in handleMessage. */
interface MessageDispatcher {
    interface ImMessageListener : BaseLongConnection.ImMessageListener {
        fun handleMessage(message: ImProtocol.PrivateMessage): Boolean

        override fun onMessageReceived(message: ImProtocol.PrivateMessage): Boolean = handleMessage(message)
    }
}
