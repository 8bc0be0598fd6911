/*
 * Keeps one OkHttp websocket connection alive with automatic retries and reports its life cycle to
 * a WebSocketCallback. Each connect creates a new inner SocketListener, which gets OkHttp events
 * on OkHttp's threads and forwards them to the onSocket methods; these update readyState and call
 * the callback. Retries are posted to a main-thread Handler, so readyState and retryCount are
 * atomics shared by both sides. retryCount is reset by an open, a message or a close. release is
 * final: it nulls the client and leaves STATE_RELEASED, where connect returns at once.
 */
package websocket

import android.os.Handler
import android.os.Looper
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

open class WebSocketClient(
    originUrl: String,
    private var requestFactory: RequestFactory? = DefaultRequestFactory
) : WebSocketBase() {
    override var url: String = originUrl
    private var client: OkHttpClient? = null
    private var listener: WebSocketCallback? = null
    /**
     * Starts at STATE_NONE (-1), so the first connect may proceed.
     */
    private var readyState: AtomicInteger = AtomicInteger(-1)
    private var retryCount: AtomicInteger = AtomicInteger(0)
    private var socket: SocketListener? = null
    private var handler = Handler(Looper.getMainLooper())
    protected var maxRetries: Int = 168
    /**
     * Delay of 2000 ms before retryConnect runs after a socket failure.
     */
    private val connectTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(2)

    override var callback: WebSocketCallback?
        get() = listener
        set(value) {
            listener = value
        }

    /**
     * Sets STATE_CLOSED whatever the prior state, even with no socket; the dropped listener is
     * marked cancelled, so its later failure is ignored.
     */
    override fun close(code: Int, reason: String?) {
        Logger.d(LogTags.LOG_TAG, "WebSocket close: code=" + code + ", reason=" + reason + ", readyState=" + getReadyState())
        if (socket != null) {
            val socketListener = socket
            if (socketListener != null) {
                socketListener.closeSocket(code, reason)
            }
        }
        socket = null
        readyState.set(ReadyState.STATE_CLOSED)
    }

    override fun connect() {
        Logger.d(LogTags.LOG_TAG, "WebSocket connect: readyState=" + getReadyState())
        // Connecting is allowed only from STATE_NONE, STATE_CLOSING or STATE_CLOSED, and only
        // while the client exists.
        if (getReadyState() == ReadyState.STATE_CONNECTING || getReadyState() == ReadyState.STATE_OPEN || getReadyState() == ReadyState.STATE_RELEASED || client == null) {
            return
        }
        val createRequestBuilder = requestFactory?.createRequestBuilder(url)
        // Without a request builder no attempt is made: the state becomes STATE_CLOSED and no
        // callback or retry follows.
        if (createRequestBuilder == null) {
            readyState.set(ReadyState.STATE_CLOSED)
            return
        }
        val webSocketCallback = callback
        if (webSocketCallback != null) {
            webSocketCallback.onPreConnect()
        }
        // Drops queued retries so none starts a second connect, and cancels the previous listener
        // so its late events are ignored or close its socket.
        handler.removeCallbacksAndMessages(null)
        if (socket != null) {
            val socketListener = socket
            if (socketListener != null) {
                socketListener.closeSocket()
            }
        }
        socket = SocketListener()
        try {
            // The state is CONNECTING before the call. newWebSocket returns at once and the
            // outcome comes later through the listener, whose socket stays null until onOpen, so
            // sends fail until then.
            readyState.set(ReadyState.STATE_CONNECTING)
            client!!.newWebSocket(
                createRequestBuilder.build(),
                socket as SocketListener
            )
            val webSocketCallback2 = callback
            if (webSocketCallback2 != null) {
                webSocketCallback2.onConnecting()
            }
        } catch (e: Exception) {
            readyState.set(ReadyState.STATE_NONE)
            scheduleReconnect()
            return
        } catch (e2: Throwable) {
            readyState.set(ReadyState.STATE_NONE)
            scheduleReconnect()
            return
        }
        Logger.d(LogTags.LOG_TAG, "WebSocket connect: readyState=" + getReadyState())
    }

    override fun getReadyState(): Int {
        return readyState.get()
    }

    /**
     * True in STATE_CLOSED, after close or a server close.
     */
    fun isClosed(): Boolean {
        return getReadyState() == ReadyState.STATE_CLOSED
    }

    override fun sendBytes(data: ByteArray?): Boolean {
        // Returns false for null or empty data, with no listener, or before onOpen has set the
        // listener's socket.
        if (data == null || data.isEmpty()) {
            return false
        }
        Logger.d(LogTags.LOG_TAG, "WebSocket send:data=$data")
        val socketListener = socket
        return socketListener != null && socketListener.sendBytes(data)
    }

    override fun sendMessage(data: String?, asBinary: Boolean): Boolean {
        // asBinary sends the text's UTF-8 bytes as a binary frame; false sends a text frame.
        if (data == null || data.isEmpty()) {
            return false
        }
        Logger.d(LogTags.LOG_TAG, "WebSocket send:data=$data")
        val socketListener = socket
        return (socketListener != null) && socketListener.sendText(data, asBinary)
    }

    override fun sendText(data: String): Boolean {
        val webSocketCallback = callback
        return webSocketCallback != null && webSocketCallback.onMessage(data)
    }

    /**
     * Moves to STATE_CLOSED only from OPEN or CLOSING, so a close during CONNECTING or NONE leaves
     * the state as it is; the count is still reset and onClosed still fires.
     */
    protected fun onSocketClosed(ws: SocketListener, code: Int, reason: String) {
        if (readyState.get() == ReadyState.STATE_OPEN || readyState.get() == ReadyState.STATE_CLOSING) {
            readyState.set(ReadyState.STATE_CLOSED)
        }
        retryCount.set(0)
        val webSocketCallback = callback
        if (webSocketCallback != null) {
            webSocketCallback.onClosed()
        }
    }

    protected fun onSocketClosing(ws: SocketListener, code: Int, reason: String) {
        if (readyState.get() == ReadyState.STATE_OPEN) {
            readyState.set(ReadyState.STATE_CLOSING)
        }
        val webSocketCallback = callback
        if (webSocketCallback != null) {
            webSocketCallback.onClosing()
        }
    }

    protected fun onSocketFailure(
        ws: SocketListener,
        t: Throwable,
        response: Response?
    ) {
        // Ignores failures after close or release, during closing, or from a listener other than
        // the current one.
        if (getReadyState() == ReadyState.STATE_CLOSED || getReadyState() == ReadyState.STATE_CLOSING || getReadyState() == ReadyState.STATE_RELEASED || ws != socket) {
            return
        }
        readyState.set(ReadyState.STATE_NONE)
        var code = 200
        var message: String = ""
        val body: String?
        if (response != null && response.code == 200) {
            body = try {
                response.body?.string()
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
        } else {
            body = ""
            code = 0
        }
        t.printStackTrace()
        if (body != null) {
            message = body
        }
        val webSocketCallback = callback
        if (webSocketCallback != null) {
            webSocketCallback.onFailure(code, message)
        }
        scheduleRetry()
    }

    protected fun onSocketMessage(ws: SocketListener, data: String) {
        Logger.d(LogTags.LOG_TAG, "WebSocket onMessage: data=" + "<length:" + data.length + ">")
        retryCount.set(0)
        sendText(data)
    }

    protected fun onSocketOpened(ws: SocketListener) {
        readyState.set(ReadyState.STATE_OPEN)
        retryCount.set(0)
        handler.removeCallbacksAndMessages(null)
        val webSocketCallback = callback
        if (webSocketCallback != null) {
            webSocketCallback.onConnected()
        }
    }

    protected fun newSocket(request: Request, listener: WebSocketListener): WebSocket? {
        val okHttpClient = client
        return okHttpClient?.newWebSocket(request, listener)
    }

    /**
     * Counts before checking: with maxRetries 168, the 169th call without a reset posts nothing.
     * Each posted reconnect runs after 1 s.
     */
    protected fun scheduleReconnect() {
        if (retryCount.incrementAndGet() > maxRetries) {
            return
        }
        handler.postDelayed(Runnable { reconnectNow() }, MAX_RETRY_DELAY_MILLIS)
    }

    /**
     * Checks without counting, because retryConnect counts when it runs. From 0, retries are
     * posted at counts 0 through 168, so 169 run in a row before the check at 169 stops them.
     */
    protected fun scheduleRetry() {
        if (retryCount.get() > maxRetries) {
            return
        }
        handler.postDelayed(Runnable { retryConnect() }, connectTimeoutMillis)
    }

    override fun isOpen(): Boolean {
        return getReadyState() == ReadyState.STATE_OPEN
    }

    /**
     * close's STATE_CLOSED is overwritten with STATE_RELEASED, which connect and onSocketFailure
     * treat as final.
     */
    override fun release() {
        Logger.d(LogTags.LOG_TAG, "WebSocket release: readyState=" + getReadyState())
        close(1000, "")
        readyState.set(ReadyState.STATE_RELEASED)
        client = null
        handler.removeCallbacksAndMessages(null)
    }

    private fun reconnectNow() {
        connect()
    }

    /**
     * Counts the attempt, then calls onAbort before connect, which clears any other queued retry.
     */
    private fun retryConnect() {
        retryCount.incrementAndGet()
        val webSocketCallback = callback
        if (webSocketCallback != null) {
            webSocketCallback.onAbort()
        }
        connect()
    }

    /**
     * Wraps one connection attempt. Once cancelled, its messages and opens only close the socket
     * and its failures are dropped; onClosing and onClosed are still forwarded.
     */
    inner class SocketListener : WebSocketListener() {
        var cancelled = false
        var socket: WebSocket? = null

        fun sendBytes(data: ByteArray): Boolean {
            val webSocket = socket
            return webSocket != null && webSocket.send(data.toByteString(0, data.size))
        }

        fun sendJson(data: JSONObject, asBinary: Boolean = true): Boolean {
            val text: String = data.toString()
            return sendText(text, asBinary)
        }

        /**
         * False when the socket has not opened yet or OkHttp refuses the frame, as after close.
         */
        fun sendText(data: String, asBinary: Boolean = true): Boolean {
            if (asBinary) {
                val webSocket = socket
                if (webSocket != null) {
                    val bytes = data.toByteArray()
                    if (webSocket.send(ByteString.of(*bytes))) {
                        return true
                    }
                }
            } else {
                val webSocket = socket
                if (webSocket != null && webSocket.send(data)) {
                    return true
                }
            }
            return false
        }

        /**
         * A second call finds socket null and only sets the flag again; a null reason is sent as
         * "".
         */
        fun closeSocket(code: Int = 1000, reason: String? = "") {
            Logger.d(LogTags.LOG_TAG, "ws close")
            val webSocket = socket
            if (webSocket != null) {
                webSocket.close(code, reason ?: "")
            }
            socket = null
            cancelled = true
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Logger.d(LogTags.LOG_TAG, "ws onClosed")
            onSocketClosed(this, code, reason)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Logger.d(LogTags.LOG_TAG, "ws onClosing")
            onSocketClosing(this, code, reason)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Logger.d(LogTags.LOG_TAG, "ws onFailure")
            if (cancelled) {
                return
            }
            onSocketFailure(this, t, response)
        }

        /**
         * Binary frames are decoded as UTF-8, so the callback gets text for both frame kinds.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            if (cancelled) {
                closeSocket()
            } else {
                onSocketMessage(this, bytes.string(Charsets.UTF_8))
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (cancelled) {
                closeSocket()
            } else {
                onSocketMessage(this, text)
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            Logger.d(LogTags.LOG_TAG, "ws onOpen")
            // Stored before the cancelled check so that a listener dropped while connecting can
            // still close the socket that opened.
            socket = webSocket
            if (cancelled) {
                closeSocket()
            } else {
                onSocketOpened(this)
            }
        }
    }

    companion object {
        private const val MAX_RETRY_DELAY_MILLIS: Long = 1000
    }

    /**
     * Runs after the field initialisers; each client gets its own dispatcher, with threads named
     * OkHttp-WebSocket.
     */
    init {
        val builder : OkHttpClient.Builder = OkHttpClient.Builder()
        builder.dispatcher(DispatcherFactory.createDispatcher("WebSocket"))
        client=builder.build()
    }
}
