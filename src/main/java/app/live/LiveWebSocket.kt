/*
 * Runs a WebSocket client whose handshake comes from AuthRequestFactory. It translates socket
 * lifecycle callbacks into the numeric statuses the connector expects and turns each incoming text
 * frame into an ImProtocol.PrivateMessage for it.
 */
package app.live

import app.json.JsonUtils
import connection.ConnectionListener
import logging.Logger
import message.ImProtocol
import org.json.JSONObject
import websocket.WebSocketBase
import websocket.WebSocketClient

/**
 * 长链接 WebSocket
 */
class LiveWebSocket(uri: String) : WebSocketClient(uri, AuthRequestFactory()) {
    /**
     * Until this is set, status changes and messages are dropped.
     */
    var connector: ConnectionListener? = null

    init {
        val callback = object : WebSocketBase.WebSocketCallback {
            private fun notifyStatus(status: Int) {
                connector?.onStatusChanged(status)
            }

            override fun onAbort() {}

            override fun onPreConnect() {}

            override fun onConnecting() {
                // Status codes are 2 connecting, 1 connected, 0 closing and 3 closed, matching the
                // values BaseConnector checks.
                this.notifyStatus(2)
            }

            override fun onConnected() {
                this.notifyStatus(1)
            }

            override fun onClosing() {
                this.notifyStatus(0)
            }

            override fun onClosed() {
                this.notifyStatus(3)
            }

            override fun onFailure(code: Int, msg: String?) {}

            override fun onMessage(data: String): Boolean {
                // Empty frames are skipped and parse failures are only printed; each frame is
                // reported as handled by returning true.
                try {
                    if (data.length > 0) {
                        Logger.i("WebSocket", "LiveWebSocket receive: $data")
                        val msg = JsonUtils.getGson().fromJson(data, ImProtocol.PrivateMessage::class.java)
                        connector?.onMessage(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }
        this.callback = callback
    }

    /**
     * 发送消息
     */
    fun sendMessage(msg: ImProtocol.UserMessage?): Boolean {
        // A null message is reported as not sent, without touching the socket.
        if (null == msg) return false
        return sendMessage(msg.toJson().toString(), true)
    }

    /**
     * 发送消息
     */
    fun sendJson(msg: JSONObject?): Boolean {
        if (null == msg) return false
        return sendMessage(msg.toString(), true)
    }
}
