/*
 * Singleton BaseRtmClient that tracks its state with three atomic flags. init creates a client
 * object once and marks the client initialized. login stores the user and takes the chat handler's
 * connection check as the logged-in state. logout drops only the session, while release also
 * clears the client. Sends are rejected unless isLoggedIn holds and the input is non-empty.
 * setConnection must run before login, because without a dispatcher the connection check reports
 * false.
 */
package app.buildinfo2

import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.Observable
import logging.Logger
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import messaging.MessageDispatcher

/**
 * Real-Time Messaging Client
 */
object RtmClient : BaseRtmClient() {

    private var loginUser: LoginUser? = null
    private var client: Any? = null

    private val initialized: AtomicBoolean = AtomicBoolean(false)
    private val loggedIn: AtomicBoolean = AtomicBoolean(false)
    private val joined: AtomicBoolean = AtomicBoolean(false)

    private val chatConnector: ChatMessageHandler = ChatMessageHandler()

    @JvmStatic
    val instance: BaseRtmClient get() = this

    /**
     * Ready needs both a completed init and a live client object, and release clears both.
     */
    override fun isReady(): Boolean {
        return initialized.get() && client != null
    }

    override fun isLoggedIn(): Boolean {
        return isReady() && loggedIn.get()
    }

    override fun init(context: Context) {
        Logger.d(RtmTags.TAG, "init")

        // Repeated init calls reuse the existing client rather than creating a new one.
        if (client == null) {
            createAgoraClient(context)
        }

        initialized.set(client != null)
    }

    @SuppressLint("CheckResult")
    override fun login(user: LoginUser) {
        if (user.userId.isEmpty()) {
            return
        }

        this.loginUser = user

        // The logged-in state is whatever the dispatcher's connection check emits, and an error
        // sets it to false, so a login before setConnection leaves the client logged out.
        chatConnector.isConnected().subscribe(this::onLoginResult, this::onLoginError)
    }

    /**
     * The client and the initialized flag are kept, so isReady stays true and a later login needs
     * no new init.
     */
    override fun logout() {
        loggedIn.set(false)
        joined.set(false)
        this.loginUser = null
    }

    override fun release() {
        Logger.d(RtmTags.TAG, "release")
        initialized.set(false)
        loggedIn.set(false)
        joined.set(false)

        clearClient()
    }

    /**
     * A null connection is ignored, and any dispatcher already set stays attached.
     */
    override fun setConnection(connection: MessageDispatcher?) {
        connection?.let {
            chatConnector.setConnection(it)
        }
    }

    override fun sendText(
        targetUserId: String,
        text: String
    ): Observable<Boolean> {
        // The login check comes first, so an empty text sent while logged out reports "Not login
        // yet".
        if (!isLoggedIn()) {
            return Observable.error(IOException("Not login yet"))
        }

        if (text.isEmpty()) {
           return Observable.error(IllegalArgumentException("Text is empty"))
        }

        return sendMessage(targetUserId, null)
    }

    override fun sendData(
        targetUserId: String,
        data: ByteArray?
    ): Observable<Boolean> {
        if (!isLoggedIn()) {
            return Observable.error(IOException("Not login yet"))
        }

        // Null and zero-length data are rejected the same way.
        if (data == null || data.isEmpty()) {
            return Observable.error(IllegalArgumentException("data is empty"))
        }
        return sendMessage(targetUserId, null)
    }

    private fun sendMessage(
        targetUserId: String,
        message: Any?
    ): Observable<Boolean> {

        return Observable.error(
            IllegalArgumentException("message or target user is empty")
        )
    }

    private fun onLoginResult(result: Boolean) {
        loggedIn.set(result)
    }

    private fun onLoginError(error: Throwable) {
        loggedIn.set(false)
    }

    private fun createAgoraClient(context: Context) {
        Logger.d(RtmTags.TAG, "agora - createAgoraClient")
        client = Any()
    }

    private fun clearClient() {
        client = null
    }
}
