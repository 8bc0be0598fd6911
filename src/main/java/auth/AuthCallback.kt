/*
 * Result-free notification of a sign-in outcome: cancel, error or success.
 */
package auth

interface AuthCallback {
    fun onCancel()
    fun onError(cause: Throwable)
    fun onSuccess()
}
