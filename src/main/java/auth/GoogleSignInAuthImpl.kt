/*
 * Google Sign-In provider that AuthManager selects instead of GoogleOneTapAuth after a one-tap
 * cancel. signIn launches the sign-in intent under REQUEST_CODE_SIGN_IN, and the host forwards the
 * activity result here. handleSignInResult turns the returned account into an AuthResult, while
 * handleSignInException turns an ApiException into a cancel or an error. Every outcome reports to
 * the inherited authCallback first, then callback.
 */
package auth

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.soldavik.android.auth.AuthCancelException
import com.soldavik.android.auth.AuthException
import logging.Logger

object GoogleSignInAuthImpl : AuthManager() {

    /**
     * Status code Google Sign-In reports when the user dismisses the flow.
     */
    const val GOOGLE_SIGN_IN_CANCELED = 12501

    override fun signIn(activity: Activity, callback: AuthResultCallback?) {
        this.callback = callback
        val webClientId = getWebClientId(activity)
        // The web client id is used for both the ID token and the server auth code; both are
        // required in handleSignInResult.
        val gso = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestIdToken(webClientId)
                .requestServerAuthCode(webClientId)
                .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
        val signInIntent = mGoogleSignInClient.signInIntent
        activity.startActivityForResult(signInIntent, RequestCodes.REQUEST_CODE_SIGN_IN)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        handleSignInResult(requestCode, data)
    }


    override fun signOut() {
        FirebaseAuth.getInstance().signOut()
    }

    fun handleSignInResult(requestCode: Int, data: Intent?) {
        // Only REQUEST_CODE_SIGN_IN is handled; results for any other request code are ignored and
        // no callback fires.
        when (requestCode) {
            RequestCodes.REQUEST_CODE_SIGN_IN -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // Throws ApiException for a failed or canceled sign-in, which the catch below
                    // handles.
                    val account = task.getResult(ApiException::class.java)
                    val authResult = AuthResult("google")
                    // An account without an ID token or server auth code counts as a failure with
                    // code 50101.
                    if (account == null || account.idToken == null || account.serverAuthCode == null) {
                        val error = AuthException("50101", "GoogleSignInAccount is null reference")
                        authCallback?.onError(error)
                        callback?.onError(error)
                        return
                    }
                    authResult.idToken = account.idToken
                    authResult.serverAuthCode = account.serverAuthCode
                    // accessToken carries the server auth code, the same value as serverAuthCode.
                    authResult.accessToken = account.serverAuthCode
                    authResult.userInfo = hashMapOf<String, String?>(
                            "Id" to account.id,
                            "DisplayName" to account.displayName,
                            "Email" to account.email,
                            "PhotoUrl" to (account.photoUrl?.toString() ?: "null")
                    ).toMap()
                    // The logged copy clears all three token fields.
                    Logger.info("LudoAuthKits", "LudoAuth: ${authResult.copy(accessToken = null, serverAuthCode = null, idToken = null)}")
                    authCallback?.onSuccess()
                    callback?.onSuccess(authResult)
                } catch (e: ApiException) {
                    handleSignInException(e)
                }
            }
            else ->
            {
                //do nothing
            }
        }
    }

    fun handleSignInException(e: ApiException) {
        Logger.debug("LudoAuthKits", "LudoAuth: GoogleException");
        e.printStackTrace();
        if (e.statusCode == GOOGLE_SIGN_IN_CANCELED) {
            //user cancel
            authCallback?.onCancel()
            // The code is built by string concatenation, so status 12501 yields 5010112501; a
            // cancel reaches authCallback as onCancel but reaches callback as an error.
            callback?.onError(AuthCancelException("50101" + e.statusCode, e.message, e))
        } else {
            val error = AuthException("50101" + e.statusCode, e.message, e)
            authCallback?.onError(error)
            callback?.onError(error)
        }
    }
}
