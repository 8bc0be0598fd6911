package app.longconnection

/**
 * Holds the log tag used by the socket connection logging.
 */
object SocketTags {
    //日志tag
    const val TAG = "WebSocket"
}
