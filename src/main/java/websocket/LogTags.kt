/*
 * Log tag shared by the websocket classes.
 */
package websocket

object LogTags {
    const val LOG_TAG: String = "WebSocket"
}
