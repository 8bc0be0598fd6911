/*
 * Turns any throwable into a client network error, falling back to code -1 when the factory
 * returns null.
 */
package app.headers

import com.soldavik.android.network.exception.ClientNetworkError

open class NetworkErrors {
    companion object {
        fun toClientError(t: Throwable): ClientNetworkError {
            return ClientNetworkError.factory.fromThrowable(t)
                ?: ClientNetworkError(-1, "")
        }
    }
}
