/*
 * Declares the contract for a real-time messaging client: setup with init, a login and logout
 * session, teardown with release, a dispatcher to receive messages through, and text or byte sends
 * that report their outcome as an Observable.
 */
package app.buildinfo2

import android.content.Context
import io.reactivex.Observable
import messaging.MessageDispatcher

/**
 * Base RTM client
 */
abstract class BaseRtmClient {
    abstract fun isReady(): Boolean

    abstract fun isLoggedIn(): Boolean

    abstract fun init(context: Context)
    abstract fun login(user: LoginUser)
    abstract fun logout()
    abstract fun release()

    abstract fun setConnection(connection: MessageDispatcher?)

    abstract fun sendText(targetUserId: String, text: String): Observable<Boolean>


    abstract fun sendData(
        targetUserId: String,
        data: ByteArray?
    ): Observable<Boolean>

}
