/*
 * Lets page script on the hosting activity's WebView reach app services, nearly all through
 * AuthService or StatReporter. A typical call logs its input through logCall and then checks
 * isAlive on the activity. It then either returns a JSONObject directly, for the sync variants, or
 * passes the page's JsCallback along so the result arrives later. Work that must run on the UI
 * thread is posted there with runOnUiThread. onPause is the one hook that goes the other way and
 * calls a handler in the page.
 */
package app.webbridge2

import android.app.Activity
import android.webkit.JavascriptInterface
import bridge.JsCallback
import app.callback.WebViewCore
import app.permission.ActivityUtils
import app.report.StatReporter
import com.dallerel.library.webview.JsBridge
import app.webview.jsapi.AuthService
import logging.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Each public method marked with JavascriptInterface can be called from page script on a
 * background thread, so any work that touches views is posted to the UI thread, and most entry
 * points first check that the activity is still alive.
 */
// open: WebAppJsApi extends this class and overrides jsRefreshCookie.
open class JsBridgeApi(activity: Activity, webView: WebViewCore) : JsBridge<Activity>(activity, webView) {

    /**
     * The argument is never read; the clear runs only while the activity is alive, and it runs on
     * the UI thread.
     */
    @JavascriptInterface
    fun clearCache(msg: Any) {
        if (isAlive(getActivity())) {
            getActivity().runOnUiThread { getBridge().clearCache(true) }
        }
    }

    /**
     * On every pause the page's jsNotifyRefresh handler is called. Any exception is logged so that
     * the lifecycle callback still returns normally.
     */
    override fun onPause() {
        super.onPause()
        try {
            // The typed null picks the callHandler overload that takes an argument array, so the
            // handler is called with no arguments.
            getBridge().callHandler("jsNotifyRefresh", null as Array<Any?>?)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    @JavascriptInterface
    fun jsGamePostMessage(data: Any?) {
        logCall("jsGamePostMessage", data)
        if (!isAlive(getActivity())) return
        AuthService.postGameMessage(data)
    }

    /**
     * Async form of jsGetAppInfoSync that reports success as code 0 with "ok". It does not check
     * the activity state.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun jsGetAppInfo(data: Any?, handler: JsCallback<JSONObject>) {
        logCall("jsGetAppInfo", data)
        sendResult(handler, 0, "ok", AuthService.buildDeviceInfo())
    }

    /**
     * The device info is handed straight back to the calling script as the return value.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun jsGetAppInfoSync(data: Any?): JSONObject {
        logCall("jsGetAppInfoSync", data)
        return AuthService.buildDeviceInfo()
    }

    @JavascriptInterface
    fun jsGetAuthRequestCommonParameters(msg: Any?): JSONObject {
        return AuthService.getH5Info(msg)
    }

    /**
     * When data is null this returns before AuthService is reached, so the handler is never
     * invoked.
     */
    @JavascriptInterface
    fun jsGetUserInfo(data: Any?, handler: JsCallback<JSONObject>) {
        logCall("jsGetUserInfo", data)
        if (data == null) return
        AuthService.getUserInfo(getActivity(), data, handler)
    }

    @JavascriptInterface
    fun jsOpenBrowser(data: Any?) {
        logCall("jsOpenBrowser", data)
        if (!isAlive(getActivity())) return
        // Anything other than a JSON object from the page is ignored before the UI thread is used.
        val params = data as? JSONObject ?: return
        getActivity().runOnUiThread { AuthService.openPage(getActivity(), params) }
    }

    /**
     * Aliveness is checked on the calling thread, and the finished check is repeated inside the
     * runnable, because the activity can finish between posting and running.
     */
    @JavascriptInterface
    override fun jsOpenNewWebview(msg: Any?, handler: JsCallback<JSONObject>) {
        if (!isAlive(getActivity())) return
        getActivity().runOnUiThread {
            if (ActivityUtils.isActivityFinished(getActivity())) return@runOnUiThread //与activity 同生死
            AuthService.openWebPage(getActivity(), msg as JSONObject, handler)
        }
    }

    /**
     * Left open so a subclass can replace the refresh behaviour; the base version only acts while
     * the activity is alive.
     */
    @JavascriptInterface
    open fun jsRefreshCookie(data: Any?, handler: JsCallback<JSONObject>) {
        logCall("jsRefreshCookie", data)
        if (!isAlive(getActivity())) return
        AuthService.refreshCookie(getActivity(), data, handler)
    }

    /**
     * Adds logging only; the base class decides how the back-press action is registered.
     */
    @JavascriptInterface
    override fun jsRegistBackPressAction(data: Any?, handler: JsCallback<JSONObject>?) {
        logCall("jsRegistBackPressAction", data)
        super.jsRegistBackPressAction(data, handler)
    }

    /**
     * The message is logged even if the activity is gone, but it is reported only while it is
     * alive.
     */
    @JavascriptInterface
    fun jsReport(msg: Any?) {
        Logger.d(TAG, "msg = $msg")
        if (!isAlive(getActivity())) return
        getActivity().runOnUiThread { StatReporter.reportHubble(msg) }
    }

    @JavascriptInterface
    fun jsReportEvent(msg: Any?) {
        Logger.d(TAG, "msg = $msg")
        if (!isAlive(getActivity())) return
        getActivity().runOnUiThread {
            StatReporter.reportJson(msg)
        }
    }

    /**
     * Any exception thrown while sending, including a failed cast of msg, is caught inside the
     * runnable. This keeps it from escaping on the UI thread.
     */
    @JavascriptInterface
    fun jsSendAuthRequest(msg: Any, handler: JsCallback<JSONObject>) {
        if (!isAlive(getActivity())) return
        getActivity().runOnUiThread {
            try {
                AuthService.sendAuthRequest(msg as JSONObject, handler)
            } catch (e: Exception) {
                Logger.e(TAG, e)
            }
        }
    }

    @JavascriptInterface
    fun jsShowToast(msg: Any?, handler: JsCallback<JSONObject>) {
        if (!isAlive(getActivity())) return
        getActivity().runOnUiThread {
            AuthService.showToast(msg, handler)
        }
    }

    /**
     * Any failure, including msg not being a JSONObject, gives the script an empty JSONObject
     * instead of an exception.
     */
    @JavascriptInterface
    fun jsSignAuthRequest(msg: Any?): JSONObject {
        try {
            return AuthService.signAuthRequest(msg as JSONObject)
        } catch (e: Exception) {
            return JSONObject()
        }
    }

    /**
     * Shared by most entry points so that every incoming page message goes through the same
     * AuthService log.
     */
    fun logCall(func: String, data: Any?) {
        AuthService.logReceivedMessage(func, data)
    }

    /**
     * The single path for async replies, which keeps the code/msg/data shape the same for every
     * callback.
     */
    fun sendResult(
        handler: JsCallback<JSONObject>,
        code: Int,
        msg: String,
        data: JSONObject?
    ) {
        AuthService.sendCallback(handler, code, msg, data)
    }

    companion object {
        const val TAG = "WebJsApi"
    }
}
