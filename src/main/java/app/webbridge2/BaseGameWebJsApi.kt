/*
 * JavaScript bridge for a web page hosted by a fragment, with each JavascriptInterface method
 * delegating mostly to AuthService. Asynchronous calls reply through a JsCallback, and synchronous
 * calls return a JSONObject directly. Bridge calls arrive off the UI thread, so toasts, closing,
 * back handling and opening pages are posted with runOnUiThread. The host's type selects dialog
 * features: a WebViewDialog supplies extra game data, and a DialogLifecycleListener handles close
 * and back.
 */
package app.webbridge2

import bridge.JsCallback
import android.content.Context
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import app.permission.ActivityUtils
import app.report.StatReporter
import app.webview.jsapi.AuthService
import logging.Logger
import org.json.JSONObject
import webhost.FragmentHost

open class BaseGameWebJsApi : FragmentHost<Fragment>() {

    fun logCall(func: String, data: Any?) {
        AuthService.logReceivedMessage(func, data)
    }

    @JavascriptInterface
    fun jsGetGameInfo(data: Any?, handler: JsCallback<JSONObject>) {
        // Stays null unless the host is a WebViewDialog with extra data; that string is then
        // parsed, and malformed JSON throws JSONException out of this call.
        var config: JSONObject? = null
        if (host is WebViewDialog) {
            val extraData = (host as WebViewDialog).getH5ExtraData()
            if (extraData != null) {
                config = JSONObject(extraData)
            }
        }
        // Always replies errno 0 and "ok", even when config is null.
        respond(handler, 0, "ok", config)
    }

    @JavascriptInterface
    fun jsGetUserInfo(data: Any?, handler: JsCallback<JSONObject>) {
        logCall("jsGetUserInfo", data)
        AuthService.getUserInfo(getActivity(), data, handler)
    }

    /**
     * Shared reply path, where errno 0 with "ok" marks success.
     */
    fun respond(handler: JsCallback<JSONObject>, errno: Int, errmsg: String, data: JSONObject?) {
        AuthService.sendCallback(handler, errno, errmsg, data)
    }

    @JavascriptInterface
    fun jsShowToast(args: Any?, handler: JsCallback<JSONObject>) {
        runOnUiThread {
            AuthService.showToast(args, handler)
        }
    }

    @JavascriptInterface
    fun jsGetAppInfo(data: Any?, handler: JsCallback<JSONObject>) {
        logCall("jsGetAppInfo", data)
        respond(handler, 0, "ok", AuthService.buildDeviceInfo())
    }


    @JavascriptInterface
    fun jsSendAuthRequest(args: Any, handler: JsCallback<JSONObject>) {
        try {
            // A non-JSONObject argument fails this cast; the exception is only logged and no reply
            // is sent.
            AuthService.sendAuthRequest(args as JSONObject, handler)
        } catch (e: Exception) {
            Logger.e("GameWebJsApi", e)
        }
    }

    @JavascriptInterface
    fun jsClosePage(args: Any) {
        runOnUiThread {
            val closeHost = host
            // Only a host implementing DialogLifecycleListener can be closed, and any other host
            // is left as is.
            if (closeHost is DialogLifecycleListener) {
                closeHost.closeHost()
            }
        }
    }

    @JavascriptInterface
    fun jsReport(args: Any?) {
        Logger.d(TAG, "msg = " + args)
        StatReporter.reportHubble(args)
    }

    @JavascriptInterface
    fun jsReportEvent(args: Any?) {
        Logger.d("WebJsApi", "msg = " + args)
        StatReporter.reportJson(args)
    }

    @JavascriptInterface
    fun jsGetAppInfoSync(data: Any?): JSONObject {
        logCall("jsGetAppInfoSync", data)

        return AuthService.buildDeviceInfo()
    }

    @JavascriptInterface
    fun jsSignAuthRequest(args: Any?): JSONObject {
        // Any failure, including a non-JSONObject argument, returns an empty JSONObject.
        return try {
            AuthService.signAuthRequest(args as JSONObject);
        } catch (e: Exception) {
            JSONObject()
        }
    }

    @JavascriptInterface
    fun jsGetAuthRequestCommonParameters(args: Any?): JSONObject {
        return AuthService.getH5Info(args)
    }

    @JavascriptInterface
    fun jsRegistBackPressAction(args: Any?, handler: JsCallback<JSONObject>?) {
        runOnUiThread {
            val host = host
            // Runs the host's back-press handling on the UI thread when the host is a
            // DialogLifecycleListener.
            if (host is DialogLifecycleListener) {
                host.onBackPressed()
            }
        }
    }

    @JavascriptInterface
    open fun jsOpenBrowser(args: Any?) {
        logCall("jsOpenBrowser", args)

        // Checked before posting, and the activity is checked again on the UI thread since it may
        // have finished in between.
        if (host == null || getActivity() == null) {
            return
        }

        runOnUiThread {
            if (ActivityUtils.isInvalidActivity(getActivity())) {
                return@runOnUiThread
            }
            AuthService.openPage(getActivity() as Context, args as JSONObject)
        }
    }

    @JavascriptInterface
    open fun jsGamePostMessage(args: Any?) {
        //region game PostMessage
        logCall("jsGamePostMessage", args)
        AuthService.postGameMessage(args)
    }

    @JavascriptInterface
    open fun jsOpenNewWebview(args: Any?, handler: JsCallback<JSONObject>) {
        //region goto new webview
        if (host == null || getActivity() == null)
            return

        runOnUiThread {
            // The activity is re-read on the UI thread, since it may have become invalid after the
            // call was posted.
            val invalid = getActivity()
            if (ActivityUtils.isInvalidActivity(invalid)) {
                return@runOnUiThread
            }

            AuthService.openWebPage(
                context = invalid!!, args = args as JSONObject,
                handler = handler
            )
        }
    }

    @JavascriptInterface
    open fun jsRefreshCookie(args: Any?, handler: JsCallback<JSONObject>) {
        logCall("jsRefreshCookie", args)
        // Returns without replying when no activity is attached.
        if (getActivity() == null) {
            return
        }
        AuthService.refreshCookie(getActivity(), args, handler)
    }

    companion object {
        const val TAG = "GameWebJsApi"
    }
}
