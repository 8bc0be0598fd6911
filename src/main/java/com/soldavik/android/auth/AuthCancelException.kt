/*
 * Signals a cancelled authentication, keeping the same optional error code as AuthException.
 */
package com.soldavik.android.auth

open class AuthCancelException(
    errorCode: String?,
    message: String?,
    cause: Throwable? = null
) : AuthException(errorCode, message, cause)
