/*
 * Declares a websocket connection with connect, send, close and release, an integer ready state
 * from ReadyState, and a WebSocketCallback that receives life-cycle events and incoming messages.
 * STATE_ESTABLISHED is the same value as STATE_OPEN. The defaults close(1000, "") and
 * sendMessage(asBinary = true) carry over to overrides.
 */
package websocket

abstract class WebSocketBase {
    interface ReadyState {
        companion object {
            const val STATE_NONE = -1
            const val STATE_OPEN = 1
            const val STATE_CONNECTING = 0
            const val STATE_CLOSING = 2
            const val STATE_CLOSED = 3
            const val STATE_RELEASED = -100
            const val STATE_ESTABLISHED = STATE_OPEN
        }
    }

    abstract var callback: WebSocketCallback?

    abstract val url: String

    abstract fun connect()

    abstract fun isOpen(): Boolean

    abstract fun getReadyState(): Int

    abstract fun sendBytes(data: ByteArray?): Boolean

    abstract fun sendMessage(data: String?, asBinary: Boolean = true): Boolean

    // Hands a received message to the callback.
    abstract fun sendText(data: String): Boolean

    abstract fun close(code: Int = 1000, reason: String? = "")

    abstract fun release()

    interface WebSocketCallback {
        fun onAbort()

        fun onClosed()

        fun onClosing()

        fun onConnected()

        fun onConnecting()

        fun onFailure(code: Int, msg: String?)

        fun onMessage(data: String): Boolean

        fun onPreConnect()
    }
}
