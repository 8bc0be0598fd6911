/*
 * Receives the AuthResult on success, or the failure or cancellation cause.
 */
package auth

interface AuthResultCallback {
    fun onSuccess(result:AuthResult)
    fun onError(error: Throwable)
}
