/*
 * Adds to the base bridge: closing every browser activity and sharing. Cookie refresh is also
 * overridden to use the tracker's current activity rather than the host fragment's activity.
 * WebJsHelper handles cookie refresh and sharing here instead of AuthService.
 */
package app.webbridge2

import android.app.Activity
import android.webkit.JavascriptInterface
import bridge.JsCallback
import com.dallerel.library.webview.WebBrowserActivity
import app.common.ActivityTracker
import logging.Logger
import org.json.JSONObject
import app.common.ActivityTracker as ActivityHolder

class GameWebJsApi : BaseGameWebJsApi() {
    @JavascriptInterface
    fun jsCloseAllPage(msg: Any) {
        val activities: List<Activity?> = ActivityTracker.instance.activities
        // Walks the tracked list from its last entry to its first, finishing each
        // WebBrowserActivity and leaving other activities open.
        for (i in activities.indices.reversed()) {
            val activity = activities[i]
            if (activity is WebBrowserActivity) {
                activity.finish()
            }
        }
    }

    @JavascriptInterface
    override fun jsRefreshCookie(msg: Any?, callback: JsCallback<JSONObject>) {
        logCall("jsRefreshCookie", msg)
        // Takes the tracker's current activity, not getActivity(), and skips the base class's
        // null-activity return.
        val activity = ActivityHolder.currentActivity()
        WebJsHelper.refreshCookie(activity, msg, callback)
    }

    @JavascriptInterface
    fun jsShare(msg: Any?, callback: JsCallback<JSONObject>) {
        Logger.debug("GameWebJsApi", "msg = $msg")
        // Exceptions thrown while sharing are caught and dropped.
        try {
            val activity = ActivityHolder.currentActivity()
            WebJsHelper.share(activity, msg, callback)
        } catch (ex: Exception) {
        }
    }
}
