package connection

import message.ImProtocol

/** Hears the long connection: every message received and every change of its ready state (2 connecting, 1 open, 0 closing, 3 closed). */
interface ConnectionListener {
    fun onMessage(msg: ImProtocol.PrivateMessage)

    fun onStatusChanged(status: Int)
}
