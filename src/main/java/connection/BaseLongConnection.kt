package connection

import io.reactivex.Single
import message.ImProtocol
import messaging.MessageDispatcher

/**
 * The app's long connection to the message server. Chat and push handlers listen on it through
 * MessageDispatcher; what is sent goes out as ImProtocol user messages.
 */
abstract class BaseLongConnection : MessageDispatcher {

    /** Offered each received message; returns true when it took the message. */
    interface ImMessageListener {
        fun onMessageReceived(message: ImProtocol.PrivateMessage): Boolean = handlePushMessage(message)

        fun handlePushMessage(message: ImProtocol.PrivateMessage): Boolean = false
    }

    abstract fun addInterceptor(interceptor: ImMessageListener)
    abstract fun removeInterceptor(interceptor: ImMessageListener)
    abstract fun isConnected(): Boolean
    abstract fun release()
    abstract fun connect()
    abstract fun ensureConnected(): Single<Boolean>
    abstract fun onNetworkStatusChanged(available: Boolean)
    abstract fun onForegroundChanged(isForeground: Boolean)
    abstract fun sendMessage(msg: ImProtocol.UserMessage?): Boolean

    fun send(msg: ImProtocol.UserMessage?): Boolean = sendMessage(msg)

    /** Emits whether the connection is (or becomes, within the wait) open. */
    fun connectionState(): Single<Boolean> = ensureConnected().onErrorReturnItem(false)

    fun cleanUp() = release()

    fun setForeground(isForeground: Boolean) = onForegroundChanged(isForeground)

    fun onNetworkChange(available: Boolean) = onNetworkStatusChanged(available)

    override fun addListener(listener: MessageDispatcher.ImMessageListener) = addInterceptor(listener)

    override fun removeListener(listener: MessageDispatcher.ImMessageListener) = removeInterceptor(listener)

    override fun checkConnection(): Single<Boolean> = connectionState()
}
