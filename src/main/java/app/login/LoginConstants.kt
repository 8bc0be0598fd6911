/*
 * Holds the log tag shared by the login OTP countdown code.
 */
package app.login

object LoginConstants {
    const val TAG = "LoginPhoneVerify"
}
