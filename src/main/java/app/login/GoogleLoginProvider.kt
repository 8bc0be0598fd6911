/*
 * Starts the "google" third-party login and turns its outcome into a JSONObject for the
 * ResultCallback. handleResult gives ThirdPartyLoginManager a GoogleAuthCallback and a
 * LoginResultTracker. On success the callback defers to GoogleAuthResultAction through
 * whenContinue, and that action builds a code 0 reply. On error the callback builds the reply
 * itself.
 */
package app.login

import account.DefaultUserManager
import android.app.Activity
import android.content.Intent
import app.json.JsonUtils
import auth.AuthResult
import auth.AuthResultCallback
import auth.ThirdPartyLoginManager
import com.soldavik.android.auth.AuthCancelException
import com.soldavik.android.auth.AuthException
import org.json.JSONObject

/**
 * Login entry for the "google" provider; the SDK result is only delivered through the callback
 * passed to ThirdPartyLoginManager, never through onActivityResult.
 */
object GoogleLoginProvider : ActivityResultHandler {

    override fun handleResult(
        activity: Activity?,
        params: JSONObject?,
        sdkCallback: ResultCallback?
    ): Boolean {
        // activity!! throws on a null activity; otherwise the request is reported as handled by
        // returning true.
        ThirdPartyLoginManager.login(
            activity!!,
            "google",
            GoogleAuthCallback(sdkCallback),
            LoginResultTracker("google")
        )
        return true
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    internal class GoogleAuthCallback : AuthResultCallback {

        private val sdkCallback: ResultCallback?

        constructor(sdkCallback: ResultCallback?) {
            this.sdkCallback = sdkCallback
        }

        override fun onSuccess(authResult: AuthResult) {
            // With a null callback the success is dropped and no action runs.
            sdkCallback?.whenContinue(GoogleAuthResultAction(authResult, sdkCallback))
        }

        override fun onError(error: Throwable) {
            val errorReply = JSONObject()
            errorReply.put("category", "google")
            // The code defaults to 1 and becomes 4 for a cancel; the errorCode check is separate,
            // so an error matching both types gets both.
            errorReply.put("code", 1)

            if (error is AuthCancelException) {
                errorReply.put("code", 4)
            }
            if (error is AuthException) {
                errorReply.put("errorCode", error.errorCode)
            } else {
                // Errors that are not AuthException get the string "-1", while AuthException
                // stores its own errorCode value.
                errorReply.put("errorCode", "-1")
            }
            if (error.cause != null) {
                errorReply.put("errorCause", error.cause.toString())
            }

            sdkCallback?.onResult2(errorReply)
        }

        private class GoogleAuthResultAction(
            private val authResult: AuthResult,
            private val callback: ResultCallback
        ) : () -> Unit {

            override fun invoke() {
                val authResultJson = JsonUtils.toJsonString(authResult)

                // The serialized AuthResult is parsed back so it nests under data as a JSON object
                // rather than a string.
                val data = JSONObject(authResultJson)
                val result = JSONObject()
                result.put("category", "google")
                result.put("code", 0)
                result.put("data", data)

                DefaultUserManager.saveUserType(1, 33)

                callback.onResult2(result)
            }
        }
    }
}
