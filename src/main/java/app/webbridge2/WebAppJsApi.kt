/*
 * Exposes JavaScript-callable methods to a web page and pushes task rewards back to it.
 * Construction registers the object with RewardManager as a weak listener, so rewards arrive
 * through onRewardReceived and are forwarded to the page's onUserTaskCanRecv handler. Calls that
 * touch the UI are checked with isAlive(activity) and moved onto the UI thread, since JavaScript
 * interface methods are not called on it. Cookie refresh is handed to WebJsHelper.
 */
package app.webbridge2

import android.app.Activity
import android.webkit.JavascriptInterface
import bridge.JsCallback
import app.callback.WebViewCore
import com.dallerel.library.webview.WebBrowserActivity
import app.json.JsonUtils
import app.common.ActivityTracker
import logging.Logger
import app.model.ReceivedTaskReward
import org.json.JSONObject
import reward.RewardCallback
import usertask.RewardManager

class WebAppJsApi(activity: Activity, webView: WebViewCore) : JsBridgeApi(activity, webView),
    RewardCallback {
    init {
        RewardManager.addWeakListener(this)
    }

    @JavascriptInterface
    fun jsSendEvent(msg: Any?, callback: JsCallback<JSONObject>) {
        logCall("jsSendEvent", msg)
        if (isAlive(activity)) {
            activity.runOnUiThread { processEvent(msg, callback) }
        }
    }

    override fun onRewardReceived(info: ReceivedTaskReward) {
        // When JsonUtils returns null, the page is not notified.
        val param = JsonUtils.toJsonObject(info) ?: return
        bridge.callHandler( /* the base JsBridge exposes activity and bridge */ "onUserTaskCanRecv", arrayOf(param))
    }

    @JavascriptInterface
    fun jsCloseAllPage(msg: Any) {
        if (isAlive(activity)) {
            activity.runOnUiThread { closeAllWebPage() }
        }
    }

    @JavascriptInterface
    override fun jsRefreshCookie(msg: Any?, callback: JsCallback<JSONObject>) {
        logCall("jsRefreshCookie", msg)
        // Unlike jsSendEvent, this does not switch threads here; WebJsHelper posts the work to the
        // main thread after a delay.
        if (isAlive(activity)) {
            WebJsHelper.refreshCookie(activity, msg, callback)
        }
    }

    @JavascriptInterface
    fun jsShare(msg: Any?, callback: JsCallback<JSONObject>) {
        Logger.debug("WebJsApi", "msg = $msg")
        try {
            WebJsHelper.share(activity, msg, callback)
        } catch (ex: Exception) {
        }
    }

    private fun closeAllWebPage() {
        val activities: List<Activity?> = ActivityTracker.instance.activities
        // Walks the tracked list from its end backwards, finishing only WebBrowserActivity
        // instances and leaving other activities open.
        for (i in activities.indices.reversed()) {
            val activity = activities[i]
            if (activity is WebBrowserActivity) {
                activity.finish()
            }
        }
    }

    private fun processEvent(msg: Any?, callback: JsCallback<JSONObject>) {
        try {
            val `object` = msg as JSONObject?
            `object`!!.optString("action")
            `object`.optString("posts")
            sendResult(callback, 0, "ok")
        } catch (ex: Exception) {
            Logger.error("WebJsApi", "msg =$msg", ex)
        }
    }
}
