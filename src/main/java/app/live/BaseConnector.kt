/*
 * Provides base session logic for a long connection. It tracks the numeric link status and, on
 * each move into the connected state, announces the client with user_connected plus its foreground
 * state. It also reports foreground and background changes and acknowledges server messages that
 * ask for it. Every outgoing message is built from the current user and carries device language
 * and region.
 */
package app.live

import account.AccountHolder
import androidx.annotation.CallSuper
import app.language.LanguageUtils
import connection.ConnectionListener
import logging.Logger
import message.ImProtocol
import org.json.JSONObject

/**
 * 长连接会话
 */
open class BaseConnector(val connection: LongConnection) : ConnectionListener {

    // 初始为断开状态
    protected var status: Int = 3


    companion object CommonParams {
        /**
         * Mutates and returns the same object, so callers can pass it straight on.
         */
        fun addDeviceInfo(data: JSONObject): JSONObject {
            data.put("device_language", LanguageUtils.getCurrentLanguageCode())
            data.put("region_info", LanguageUtils.getLocaleInfo())
            return data
        }
    }

    @CallSuper
    override fun onStatusChanged(status: Int) {
        // 状态切换为已连接（1）时做连接初始化
        if (status == 1 && this.status != status) {
            // A repeated 1 does not rerun onConnected. this.status is updated only afterwards, so
            // onConnected still sees the previous value.
            onConnected()
        }
        this.status = status
    }

    /**
     * 连接建立时候的初始化
     */
    @CallSuper
    open fun onConnected() {
        sendConnectorState()
        if (connection.isForeground()) {
            onAppStatusChanged(true)
        }
    }

    /**
     * 发送连接状态消息
     */
    fun sendConnectorState() {
        val msgBuilder = ImProtocol.MessageBuilder()
            .withName("connector_state")
            .withFromUid(AccountHolder.currentUserId)
            .withTypeOne()

        val data = JSONObject()
        CommonParams.addDeviceInfo(data)
        val msg = msgBuilder.withJsonMsg("user_connected", data).build()
        connection.send(msg)
    }

    /**
     * 状态变化
     */
    fun onAppStatusChanged(isForeground: Boolean) {
        // When not connected, the change is dropped rather than queued; after a reconnect
        // onConnected resends only the foreground state.
        if (connection.isConnected()) {
            val method = if (isForeground) "app_foreground" else "app_background"
            val msgBuilder = ImProtocol.MessageBuilder()
                .withName("connector_state")
                .withFromUid(AccountHolder.currentUserId)
                .withTypeOne()

            val data = JSONObject()
            CommonParams.addDeviceInfo(data)
            val msg = msgBuilder.withJsonMsg(method, data).build()

            Logger.i("LudoConnector", "Heartbeat onAppStatusChanged: send $method")
            connection.send(msg)
        }
    }

    override fun onMessage(message: ImProtocol.PrivateMessage) {}

    /**
     * 消息事件确认
     */
    fun onAckMessage(message: ImProtocol.PrivateMessage) {
        val msg = message.msg
        // Only messages flagged needAck with a non-empty msgId get a downmsg_ack. A null name or
        // method is sent as an empty string.
        if (msg?.needAck == true && msg.msgId.isNullOrEmpty().not()) {
            val msgId = msg.msgId
            val localTime = System.currentTimeMillis()

            val msgBuilder = ImProtocol.MessageBuilder()
                .withName("connector_msg")
                .withFromUid(AccountHolder.currentUserId)
                .withTypeOne()
            val data = JSONObject().apply {
                put("ack_sname", message.name ?: "")
                put("ack_method", msg.method ?: "")
                put("ack_msg_id", msgId)
                put("msg_arrive_time", localTime)
            }
            val cmd = msgBuilder.withJsonMsg("downmsg_ack", data).build()
            Logger.i("LudoConnector", "onAckMessage: send $cmd")
            connection.send(cmd)
        }
    }
}
