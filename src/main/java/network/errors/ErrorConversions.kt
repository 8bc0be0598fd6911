/*
 * Converts any Throwable through ClientNetworkError.factory, possibly to null.
 */
package network.errors

import com.soldavik.android.network.exception.ClientNetworkError

fun Throwable.toClientNetworkError(): ClientNetworkError? =
    ClientNetworkError.factory.fromThrowable(this)
