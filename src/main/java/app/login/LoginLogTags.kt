/*
 * Log tag used by the login classes' Logger.debug calls.
 */
package app.login

const val TAG = "LoginManager"
