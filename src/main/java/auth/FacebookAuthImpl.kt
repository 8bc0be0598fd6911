/*
 * Facebook login provider. signIn configures and initializes the Facebook SDK, creates a fresh
 * CallbackManager, registers a LoginCallback and starts login for public_profile and email. The
 * host activity must forward its onActivityResult here so the CallbackManager can dispatch to
 * LoginCallback. LoginCallback reports through this object's authCallback and callback fields, so
 * a later signIn replaces the receivers of any pending result. As wired in onSuccess, success
 * reports the access token with blank profile fields; requestUserProfile and handleMeResponse
 * instead fill them from a Graph profile response.
 */
package auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.soldavik.android.auth.AuthCancelException
import com.soldavik.android.auth.AuthException
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import res.R

object FacebookAuthImpl : AuthProvider {

    /**
     * Recreated on every signIn; while it is null, before the first signIn, onActivityResult drops
     * the result.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Set on each signIn and read by LoginCallback, which holds no receiver of its own.
     */
    private var callback: AuthResultCallback? = null
    /**
     * Outcome-only listener, notified before callback on every path.
     */
    var authCallback: AuthCallback? = null

    override fun signIn(activity: Activity, callback: AuthResultCallback?) {
        this.callback = callback
        val appId =  activity.getString(R.string.facebook_app_id)
        // The app id is set on every call, before the initialization check, so it applies even
        // when the SDK was initialized earlier.
        FacebookSdk.setApplicationId(appId)
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.applicationContext)
        }
        callbackManager = CallbackManager.Factory.create()
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(
                callbackManager, LoginCallback()
        )
        loginManager.logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Only canceled results that carry an Intent are inspected, and only for logging; the SDK
        // still receives every result below.
        if(resultCode == Activity.RESULT_CANCELED && data != null){
            try{
                // Uses the error extra, falling back to error_type when error is absent.
                val message = data?.extras?.getString("error",data.extras?.getString("error_type"))
                val errorCode = data?.extras?.get("error_code")?.toString()
                Logger.debug("LudoAuthKits", "LudoAuth: FacebookException onCancel $errorCode $message")
            }catch (e: Exception) {
                //do nothing
            }
        }
        // Dispatches to the LoginCallback registered in signIn, which produces the success, cancel
        // or error report.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun signOut() {
        LoginManager.getInstance().logOut()
    }

    /**
     * Initializes the Facebook SDK with the app id from resources, if not done yet.
     */
    fun initFacebookSdk(context: Context) {
        val appId =  context.getString(R.string.facebook_app_id)
        FacebookSdk.setApplicationId(appId)
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context.applicationContext)
        }
    }

    internal class LoginCallback : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            // Reports right away with blank profile fields instead of waiting on
            // requestUserProfile.
            emitEmptyProfileResult(result)
        }

        fun requestUserProfile(loginResult: LoginResult) {
            val accessToken = loginResult.accessToken
            // Runs the Graph me request with the user's token; the lambda forwards the possibly
            // null JSON body and the response to handleMeResponse.
            val request = GraphRequest.newMeRequest(accessToken) { jsonObject, graphResponse ->
                handleMeResponse(loginResult, jsonObject, graphResponse)
            }
            val parameters = Bundle()
            parameters.putString("fields", "id,name,email,picture")
            request.parameters = parameters
            // Asynchronous, so the callbacks fire later from the SDK's completion handler, not
            // from this call.
            request.executeAsync()
        }

        fun emitEmptyProfileResult(loginResult: LoginResult) {
            val accessToken = loginResult.accessToken
            val authResult = AuthResult("facebook")
            authResult.accessToken = accessToken.token
            // Uses the same keys as the Google provider's userInfo so consumers read both alike;
            // every value here is an empty string.
            val user: MutableMap<String, String?> = HashMap()
            try {
                user["Id"] = ""
                user["DisplayName"] = ""
                user["Email"] = ""
                user["PhotoUrl"] = ""
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            authResult.userInfo = user.toMap()
            // The logged copy drops accessToken so the token is not written to the log.
            Logger.info("LudoAuthKits", "LudoAuth ${authResult.copy(accessToken = null)}")
            authCallback?.onSuccess()
            callback?.onSuccess(authResult)
        }

        override fun onCancel() {
            Logger.debug("LudoAuthKits", "LudoAuth: onCancel")
            authCallback?.onCancel()
            // A cancel reaches callback as an error: an AuthCancelException with code 50102.
            callback?.onError(AuthCancelException("50102", "User canceled"))
        }

        override fun onError(error: FacebookException) {
            Logger.debug("LudoAuthKits", "LudoAuth: FacebookException $error")
            error.printStackTrace()
            // On an authorization failure while a token is active, the existing session is logged
            // out so the next login starts without it.
            if (error is FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut()
                }
            }
            val authException = AuthException("50102", error.message, error)
            authCallback?.onError(authException)
            callback?.onError(authException)
        }

        companion object {
            private fun handleMeResponse(loginResult: LoginResult, jsonObject: JSONObject?, graphResponse: GraphResponse?) {
                if (jsonObject == null) {
                    // A null body is reported as a cancel-type error carrying the Graph error
                    // message, which may read null.
                    val error = AuthCancelException("50102", "GraphRequest: " + graphResponse?.error?.errorMessage)
                    authCallback?.onError(error)
                    callback?.onError(error)
                    return
                }
                val accessToken = loginResult.accessToken
                val authResult = AuthResult("facebook")
                authResult.accessToken = accessToken.token
                val user: MutableMap<String, String?> = HashMap()
                try {
                    user["Id"] = jsonObject.optString("id")
                    user["DisplayName"] = jsonObject.optString("name")
                    user["Email"] = jsonObject.optString("email")
                    // picture is a nested object; optString yields its JSON text, which is parsed
                    // twice to reach data.url, e.g. {"data":{"url":"u"}} gives u.
                    val picture = jsonObject.optString("picture")
                    val pictureData = JSONObject(picture).optString("data")
                    user["PhotoUrl"] = JSONObject(pictureData).optString("url")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                authResult.userInfo = user.toMap()
                Logger.info("LudoAuthKits", "LudoAuth ${authResult.copy(accessToken = null)}")
                authCallback?.onSuccess()
                callback?.onSuccess(authResult)
            }
        }
    }
}
