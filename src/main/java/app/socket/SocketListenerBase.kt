package app.socket

import connection.ConnectionListener
import message.ImProtocol

/**
 * A long connection listener whose events subclasses pick: each received message, and each change
 * of the ready state (2 connecting, 1 open, 0 closing, 3 closed).
 */
open class SocketListenerBase : ConnectionListener {
    override fun onMessage(msg: ImProtocol.PrivateMessage) {
    }

    open fun onReadyState(readyStateCode: Int) {
    }

    override fun onStatusChanged(status: Int) {
        onReadyState(status)
    }
}
