/*
 * Forwards live socket events to JS. addListeners registers the listener instance with the live
 * connection, and removeListeners unregisters that same instance. Each incoming message is sent as
 * JSON under SOCKET_ON_RECEIVE to the "socket" handler, and each ready-state change is sent as
 * {"readyState": code}. If no "socket" handler is registered, events are only logged.
 */
package app.longconnection

import app.live.LongConnection as LiveSockets
import app.longconnection.SocketTags.TAG
import app.socket.SocketListenerBase
import logging.Logger
import message.ImProtocol
import org.json.JSONObject

/**
 * 连接socket管理类
 */
class LongConnection {

    /**
     * socket监听
     */
    val listener = SocketListener()

    class SocketListener : SocketListenerBase() {
        override fun onMessage(msg: ImProtocol.PrivateMessage) {
            super.onMessage(msg)
            // Logs only the message hash in hex, not its content.
            Logger.log(TAG, "LudoLongConnectionJs onMessage: ${msg.hashCode().toString(16)}")
            HandlerRegistry.socketHandler?.dispatch(EventNames.SOCKET_ON_RECEIVE, msg.toJsonObject())
        }

        override fun onReadyState(readyStateCode: Int) {
            super.onReadyState(readyStateCode)
            Logger.log(TAG, "LudoLongConnectionJs readyState: $readyStateCode")
            HandlerRegistry.socketHandler?.dispatch(EventNames.SOCKET_READY_STATE_CHANGED, JSONObject().apply {
                put("readyState", readyStateCode)
            })
        }
    }

    /**
     * 添加监听
     */
    fun addListeners() {
        LiveSockets.addListener(listener)
        Logger.log(TAG, "LudoLongConnectionJs addListeners: ${listener.hashCode().toString(16)}")
    }

    /**
     * 移除监听
     */
    fun removeListeners() {
        LiveSockets.removeListener(listener)
        Logger.log(TAG, "LudoLongConnectionJs removeListeners: ${listener.hashCode().toString(16)}")
    }

}
