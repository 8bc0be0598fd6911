/*
 * Keeps one app-wide socket to the connector endpoint and fans out what arrives on it. Every
 * message and status change from the socket reaches broadcastListener. The interceptors may claim
 * a message before the listeners see it, and connectionManager gets every message afterwards.
 * connect() replaces the client only when none is open or connecting, and release() tears it down
 * and clears the connecting flag. ensureConnected() parks emitters in pendingWaiters until status
 * 1 or 3 resolves them.
 */
package app.live

import config2.DebugFlags
import environment.EnvironmentProvider
import connection.BaseLongConnection
import connection.ConnectionListener
import connection.InterceptorList
import app.messages.MessageCenter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import message.ImProtocol
import reward.UserTaskMessageHandler
import app.chat.strategy.StrategyMessageReceiver
import websocket.WebSocketBase

object LongConnection : BaseLongConnection() {
    /**
     * Broadcast runs in insertion order; addListener keeps each listener at most once, so the
     * addListener(connectionManager) in connect() never duplicates the one from init.
     */
    private var listeners = LinkedList<ConnectionListener>()
    private val pendingWaiters = mutableListOf<SingleEmitter<Boolean>>()
    private val connectionManager = HeartbeatConnector(this)
    private val interceptors = InterceptorList()
    /**
     * True from connect() until release(); while false, network and foreground changes are not
     * passed to connectionManager.
     */
    private val connecting = AtomicBoolean(false)
    private var foreground = AtomicBoolean(true)
    private var client: LiveWebSocket? = null

    private var broadcastListener = object : ConnectionListener {
        override fun onMessage(msg: ImProtocol.PrivateMessage) {
            // A claimed message skips the listeners but still reaches connectionManager, so it
            // sees every message either way.
            if (interceptors.intercept(msg)) {
                connectionManager.handleMessage(msg)
                return
            }
            for (item in listeners) item.onMessage(msg)
            connectionManager.handleMessage(msg)
        }

        override fun onStatusChanged(status: Int) {
            // Status 1 resolves pending waiters as connected, status 3 as not connected.
            when (status) {
                1 ->
                    resolveWaiters(true)
                3 ->
                    resolveWaiters(false)
            }
            for (item in listeners) item.onStatusChanged(status)
        }
    }

    init {
        addInterceptor(connectionManager)
        addListener(connectionManager)
        addInterceptor(StrategyMessageReceiver)
        addInterceptor(UserTaskMessageHandler)
        addInterceptor(MessageCenter)
    }

    @JvmStatic
    fun getInstance() = this

    private fun resolveWaiters(connected: Boolean) {
        // Snapshot and clear before emitting, so an emitter added during onSuccess (a subscriber
        // calling ensureConnected() again) stays in the emptied list for the next status. Disposed
        // emitters get nothing.
        val waiters = pendingWaiters.toList()
        pendingWaiters.clear()
        waiters.forEach { if (!it.isDisposed) it.onSuccess(connected) }
    }

    override fun addInterceptor(interceptor: BaseLongConnection.ImMessageListener) {
        interceptors.add(interceptor)
    }

    override fun removeInterceptor(interceptor: BaseLongConnection.ImMessageListener) {
        interceptors.remove(interceptor)
    }

    fun addListener(listener: ConnectionListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ConnectionListener) {
        listeners.remove(listener)
    }

    fun isForeground() = foreground.get()

    override fun isConnected() = client?.isOpen() == true

    // The connector sits on the API host: its address follows the API host setting (ws:// for http://,
    // wss:// for https://), so a run reaches the server it is pointed at.
    private fun createClient() = LiveWebSocket(connectorUrl())

    private fun connectorUrl(): String {
        // With no base URL, the fixed constants are used, picked by DebugFlags.DEBUG.
        val base = EnvironmentProvider.getEnvironment(EnvironmentProvider.DEFAULT).getApiUriResolver().getApiBaseUrl()
            ?: return if (DebugFlags.DEBUG) testUrl else prodUrl
        val root = base.trimEnd('/').replaceFirst("https://", "wss://").replaceFirst("http://", "ws://")
        return "$root/connector/ws"
    }

    override fun release() {
        Logger.d(logTag, "release()")
        disconnect()
        connectionManager.reset()
        connecting.set(false)
    }

    private fun disconnect() {
        client?.release()
        client = null
    }

    override fun connect() {
        Logger.d(logTag, "connect()")
        // A client that is open or connecting blocks a new connect; only a missing client or one in
        // neither state gets replaced.
        if (client?.isOpen() == true || client?.getReadyState() == WebSocketBase.ReadyState.STATE_CONNECTING) return
        // The flag is set first so network and foreground changes are forwarded while the socket
        // comes up. The old client is released before the new one is built, and the connector is
        // attached before connect().
        connecting.set(true)
        connectionManager.start()
        addListener(connectionManager)
        client?.release()
        client = createClient().also { it.connector = broadcastListener }
        client?.connect()
    }

    // Wait for the socket to be open, give up after 10 seconds.
    override fun ensureConnected(): Single<Boolean> {
        // An open socket answers at once; otherwise the result is true on status 1 or false on
        // status 3, and after 10 seconds the Single fails with a TimeoutException.
        if (isConnected()) return Single.just(true)
        return Single.create<Boolean> {
            pendingWaiters.add(it)
            connect()
        }
            .timeout(10, TimeUnit.SECONDS)
    }

    override fun onNetworkStatusChanged(available: Boolean) {
        if (!connecting.get()) return
        Logger.d(logTag, "onNetworkStatusChanged: available=$available")
        connectionManager.onNetworkChanged(available)
    }

    override fun onForegroundChanged(isForeground: Boolean) {
        // Stored even when not connecting, so isForeground() reports the latest value.
        this.foreground.set(isForeground)
        if (!connecting.get()) return
        connectionManager.onAppForeground(isForeground)
    }

    override fun sendMessage(msg: ImProtocol.UserMessage?): Boolean {
        return client?.sendMessage(msg) ?: false
    }

    const val prodUrl = "wss://api.game-service.example/connector/ws"
    const val testUrl = "ws://test-api.game-service.example/connector/ws"
    const val logTag = "LudoLongConnection"
}
