/*
 * A cookie refresh runs in three hops. refreshCookie waits 500 ms on MainHandler, then
 * postFetchCookie moves onto the activity's UI thread. fetchCookie then reads the session cookies,
 * installs them for the configured domains and replies with them joined into one string. Every
 * reply goes through AuthService.sendCallback with a code, a message and optional data.
 */
package app.webbridge2

import account.AccountFacade
import account.LoginLauncher
import android.app.Activity
import app.webview.jsapi.AuthService
import bridge.JsCallback
import config.DomainConfig
import logging.Logger
import org.json.JSONObject
import threading.MainHandler

/**
 * Helper methods shared by the web JS APIs: refreshing the login cookies
 * and answering share requests.
 */
internal object WebJsHelper {

    private const val TAG = "WebJsApi"

    fun postFetchCookie(
        activity: Activity?,
        handler: JsCallback<JSONObject>
    ) {
        // With a null activity nothing runs, and the JavaScript callback never gets a reply.
        activity?.runOnUiThread {
            fetchCookie(activity, handler)
        }
    }


    fun fetchCookie(
        activity: Activity,
        handler: JsCallback<JSONObject>
    ) {
        val cookies = AccountFacade.getSessionHub2().getPermissions()
        LoginLauncher.setCookies(activity, DomainConfig.getDomains(), cookies)
        // Appends each cookie's string form back to back, with no separator added between them.
        val cookieStr = StringBuilder()
        for (cookie in cookies) {
            cookieStr.append(cookie)
        }
        val jo = JSONObject()
        jo.put("cookie", cookieStr)
        reply(handler, 0, "ok", jo)
    }

    fun refreshCookie(
        activity: Activity?,
        msg: Any?,
        handler: JsCallback<JSONObject>
    ) {
        Logger.debug("jsRefreshCookie", msg.toString())
        MainHandler.postDelayed({
            postFetchCookie(activity, handler)
        }, 500L)
    }


    private fun reply(
        handler: JsCallback<JSONObject>,
        retCode: Int,
        retMsg: String,
        data: JSONObject?,
    ) {
        AuthService.sendCallback(handler, retCode, retMsg, data)
    }

    fun share(activity: Activity?, msg: Any?, handler: JsCallback<JSONObject>) {
        Logger.debug(TAG, "msg = $msg")
        val act = activity
        if (act != null && !act.isDestroyed) {
            reply(handler, -1, "error", null)
            return
        }
        reply(handler, -1, "error", null)
    }
}
