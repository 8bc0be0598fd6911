package app.login

import android.app.Activity
import android.content.Intent
import auth.ThirdPartyLoginManager
import org.json.JSONObject

/**
 * Passes Facebook login to ThirdPartyLoginManager. It always reports the request as handled, and the
 * activity must not be null.
 */
object FacebookLoginHandler : ActivityResultHandler {
    override fun handleResult(activity: Activity?, params: JSONObject?, sdkCallback: ResultCallback?): Boolean {
        ThirdPartyLoginManager.login(activity!!, "facebook", FacebookAuthCallback(sdkCallback), LoginResultTracker("facebook"))
        return true
    }

    /**
     * Results reach ThirdPartyLoginManager through ThirdPartyLoginPlugin.onActivityResult2.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook 的回调由 ThirdPartyLoginManager 自行管理，不需要在这里处理
    }
}
