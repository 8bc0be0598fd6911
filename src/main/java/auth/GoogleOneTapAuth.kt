/*
 * Signs in with Google One Tap. signIn stores the callback, builds an ID-token request and calls
 * beginSignIn. On success the system UI opens through startIntentSenderForResult; on failure the
 * flow either falls back to GoogleSignInAuthImpl or reports an error. The UI's result comes back
 * through onActivityResult under request code 9002 and becomes an AuthResult tagged "google".
 * Outcomes reach authCallback first and then callback, and signIn must run before onActivityResult
 * because it is what sets oneTapClient.
 */
package auth

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.util.Log
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.firebase.auth.FirebaseAuth
import com.soldavik.android.auth.AuthCancelException
import com.soldavik.android.auth.AuthException
import logging.Logger

object GoogleOneTapAuth : AuthManager() {
    /** One Tap 会话客户端（申请 Google ID Token）。 */
    private var oneTapClient: SignInClient? = null

    override fun signIn(activity: Activity, callback: AuthResultCallback?) {
        // The callback is stored on the shared object, so a later signIn replaces the receiver of
        // a flow that is still in progress.
        this.callback = callback
        val clientId = getWebClientId(activity)
        oneTapClient = Identity.getSignInClient(activity)
        // The request asks only for an ID token for the web client id, offers all accounts on the
        // device rather than only previously authorized ones, and allows a single account to be
        // auto-selected.
        val signInRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(clientId)
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .setAutoSelectEnabled(true)
            .build()
        // Listeners bound to the activity are removed when it stops, so a result that arrives late
        // is not delivered.
        oneTapClient!!.beginSignIn(signInRequest)
            .addOnSuccessListener(activity) { result -> onOneTapSuccess(activity, result) }
            .addOnFailureListener(activity) { e: Exception -> onOneTapFailure(activity, e) }
    }

    /** One Tap 成功：启动系统 IntentSender，结果在 [onActivityResult]。 */
    private fun onOneTapSuccess(activity: Activity, result: BeginSignInResult) {
        try {
            // 9002 must match the check in onActivityResult, which ignores every other request
            // code.
            activity.startIntentSenderForResult(
                result.pendingIntent.intentSender,
                9002,  // REQ_ONE_TAP
                null,
                0,
                0,
                0,
                null
            )
        } catch (e: IntentSender.SendIntentException) {
            Logger.error(AuthCodes.TAG, "LudoAuth: OnSuccessListener Couldn't start One Tap UI: " + e.message)
            AuthManager.selectImplementation()
            emitAuthError(e)
        }
    }

    /** One Tap 失败：重置选择器；部分错误码降级到传统 Google Sign-In。 */
    private fun onOneTapFailure(activity: Activity, e: Exception) {
        Logger.info(AuthCodes.TAG, "LudoAuth: OnFailureListener " + e.message)
        AuthManager.selectImplementation()
        handleSignInError(activity, e)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 9002) {
            return
        }
        try {
            val authResult = AuthResult("google")
            // getSignInCredentialFromIntent throws ApiException for a cancelled or failed flow,
            // and handleApiException turns that into an error code.
            val credential = oneTapClient!!.getSignInCredentialFromIntent(data)
            val idToken = credential.googleIdToken
            if (!idToken.isNullOrEmpty()) {
                Log.d(AuthCodes.TAG, "LudoAuth: Got ID token.")
                authResult.idToken = idToken
                authResult.serverAuthCode = null
                // accessToken also receives the ID token, and serverAuthCode is cleared.
                authResult.accessToken = idToken

                val googleId = credential.id
                val googleDisplayName = credential.displayName
                // Email is always empty, and a missing picture becomes the literal string "null".
                val googleEmail = ""
                val googleProfilePicURL = credential.profilePictureUri?.toString() ?: "null"
                val userInfo = HashMap<String, String?>()
                userInfo["Id"] = googleId
                userInfo["DisplayName"] = googleDisplayName
                userInfo["Email"] = googleEmail
                userInfo["PhotoUrl"] = googleProfilePicURL
                authResult.userInfo = userInfo.toMap()
                Logger.info(AuthCodes.TAG, "LudoAuth: Got auth result.")
                // authCallback is told first and gets no payload; callback then gets the full
                // AuthResult.
                authCallback?.onSuccess()
                callback?.onSuccess(authResult)
            } else {
                // A null or empty token is reported with the bare prefix as its code.
                val exception = AuthException(AuthCodes.CODE_PRIMARY, "idToken is null reference")
                authCallback?.onError(exception)
                callback?.onError(exception)
            }
        } catch (e: ApiException) {
            handleApiException(e)
        }
    }

    private fun handleApiException(e: ApiException) {
        Logger.error(AuthCodes.TAG, "LudoAuth: GoogleException")
        e.printStackTrace()
        // A cancellation is recorded through recordOneTapCancel; authCallback only gets onCancel,
        // while callback gets an AuthCancelException.
        if (e.statusCode == CommonStatusCodes.CANCELED) {
            AuthManager.recordOneTapCancel()
            authCallback?.onCancel()
            callback?.onError(AuthCancelException(AuthCodes.CODE_PRIMARY + e.statusCode, e.message, e))
        } else {
            // The status is appended as text, so a status of 8 gives the code "501018".
            val exception: AuthException = AuthException(AuthCodes.CODE_PRIMARY + e.statusCode, e.message, e)
            authCallback?.onError(exception)
            callback?.onError(exception)
        }
    }

    private fun handleSignInError(activity: Activity, e: Exception) {
        val message = e.message ?: ""
        // 这些错误时回退到传统 Google Sign-In
        if (message.startsWith("10:")
            || message.startsWith("16:")
            || message.contains("Missing Feature")
        ) {
            // 回退到传统 Google Sign-In
            val googleAuth = GoogleSignInAuthImpl
            // The fallback receives both callbacks, so its results reach the same receivers as
            // this object's would.
            googleAuth.authCallback = authCallback
            googleAuth.signIn(activity, callback)
        } else {
            emitAuthError(e)
        }
    }

    private fun emitAuthError(e: Exception) {
        // The original exception is kept as the cause, and its message is reused.
        val exception: AuthException = AuthException(AuthCodes.CODE_PRIMARY, e.message, e)
        authCallback?.onError(exception)
        callback?.onError(exception)
    }

    override fun signOut() {
        // Only the Firebase session is cleared.
        FirebaseAuth.getInstance().signOut()
    }
}
