/*
 * Activity request codes used to match sign-in results.
 */
package auth

internal object RequestCodes {
    const val REQUEST_CODE_SIGN_IN = 9001
    const val REQUEST_CODE_SIGN_IN_ALTERNATE = 9002
}
