/*
 * Routes third-party logins for the auth controller: Google requests go to GoogleLoginProvider and
 * Facebook requests go to FacebookLoginHandler. Activity results always pass through the base
 * handling first and then reach ThirdPartyLoginManager, which completes the Facebook flow.
 */
package app.login

import android.app.Activity
import android.content.Intent
import auth.ThirdPartyLoginManager
import org.json.JSONObject

object ThirdPartyLoginPlugin : BaseAuthController() {

    override fun loginWithGoogleSdk(activity: Activity, params: JSONObject?, sdkCallback: ResultCallback?) {
        GoogleLoginProvider.handleResult(activity, params, sdkCallback)
    }

    /**
     * Runs the base handling first, then hands the same result to ThirdPartyLoginManager so Facebook login
     * can finish.
     */
    override fun onActivityResult2(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?, ) {
        super.onActivityResult2(activity, requestCode, resultCode, data, )
        ThirdPartyLoginManager.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun loginWithFacebookSdk(activity: Activity, params: JSONObject, sdkCallback: ResultCallback) {
        // The activity is non-null here, which satisfies the handler's requirement for one.
        FacebookLoginHandler.handleResult(activity, params, sdkCallback)
    }
}
