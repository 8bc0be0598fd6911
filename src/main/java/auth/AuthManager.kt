/*
 * Holds the process-wide Google sign-in provider and the callbacks its implementations report to.
 * getInstance runs selectImplementation on first use. That picks GoogleOneTapAuth unless a one-tap
 * cancel timestamp is stored in shared preferences, in which case it picks GoogleSignInAuthImpl.
 * recordOneTapCancel switches the current instance and also stores that timestamp, so later
 * selections in new processes start with GoogleSignInAuthImpl too.
 */
package auth

import android.content.Context
import app.context.AppContextHolder
import logging.Logger
import app.permission.SharedPrefs
import res.R

abstract class AuthManager : AuthProvider {

    /**
     * Receives the AuthResult or the error; implementations set it at the start of signIn.
     */
    var callback: AuthResultCallback? = null
    /**
     * Notified of the outcome without the result, alongside callback; implementations call it
     * before callback.
     */
    var authCallback: AuthCallback? = null

    fun getWebClientId(context: Context): String {
        return context.getString(R.string.default_web_client_id)
    }

    companion object Selector {
        @Volatile
        private var instance: AuthManager? = null

        const val GOOGLE_ONE_TAP_CANCEL_KEY = "soldavik_auth_google_one_tap_cancel"

        @JvmStatic
        fun getInstance(): AuthManager {
            if (instance == null) {
                selectImplementation()
            }
            // selectImplementation always assigns instance, so this non-null assertion holds after
            // the check above.
            return instance!!
        }

        fun getPreferences(): SharedPrefs {
            return SharedPrefs.getInstance(AppContextHolder.getAppContext())
        }

        @Synchronized
        fun selectImplementation() {
            instance = GoogleOneTapAuth
            // Any nonzero stored time, however old, selects GoogleSignInAuthImpl; the default 0L
            // means no cancel was recorded.
            if (getPreferences().getLong(GOOGLE_ONE_TAP_CANCEL_KEY, 0L) != 0L) {
                instance = GoogleSignInAuthImpl
            }
            if (instance == GoogleSignInAuthImpl) {
                Logger.debug(
                        "LudoAuthKits",
                        "LudoAuth: select GoogleSignInAuthImpl"
                )
            } else {
                Logger.debug(
                        "LudoAuthKits",
                        "LudoAuth: select GoogleOneTapAuthImpl"
                )
            }
        }

        fun recordOneTapCancel() {
            // Switches in memory first; the stored millisecond timestamp only affects later calls
            // to selectImplementation.
            switchToGoogleSignIn()
            getPreferences().putLong(
                    GOOGLE_ONE_TAP_CANCEL_KEY,
                    System.currentTimeMillis()
            )
        }

        fun switchToGoogleSignIn() {
            instance = GoogleSignInAuthImpl
            Logger.debug(
                    "LudoAuthKits",
                    "LudoAuth: select change GoogleSignInAuthImpl"
            )
        }
    }

}
