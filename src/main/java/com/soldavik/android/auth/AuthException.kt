/*
 * Authentication failure that holds an optional, mutable error code next to the standard message
 * and cause.
 */
package com.soldavik.android.auth

open class AuthException(
    errorCode: String?,
    message: String?,
    cause: Throwable? = null
) : Exception(message, cause) {
    var errorCode: String? = errorCode
}
