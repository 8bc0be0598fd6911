/*
 * Implements the native side of web-page bridge calls: opening pages, sending and signing
 * authenticated HTTP requests, login and user info, cookies, toasts, and device or page metadata.
 * Most entry points read a JSONObject of arguments and answer through sendCallback, which wraps a
 * result as code, message and data. The two request senders share applyRequestParams to build the
 * request and send it through the shared httpClient. They differ in how the reply is delivered:
 * sendAuthRequest goes through completeResponse to a JsCallback, and xlSendAuthRequest goes
 * through invokeJsCallback to a BridgeScript. Account state is read fresh from
 * AbstractAccountManager on every access.
 */
package app.webview.jsapi

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.CookieManager
import account.AbstractAccountManager
import app.bridge.JsBaseBridge
import bridge.JsCallback
import app.core.AppInfo
import app.json2.copyJsonInto
import app.login.LoginResultCallback
import app.network5.NetworkClientBase
import app.permission.ActivityUtils
import threading.MainHandler
import app.ui.BridgeScript
import app.webbridge2.BrowserIntentBuilder
import app.webbridge2.WebEngine
import com.soldavik.android.core.xlauth.XLAuthClientManager
import com.dallerel.library.webview.WebFakeActivity
import app.context.AppContextHolder
import lanlelio.LanleLioClient
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import ui.toast.ToastUtil

/**
 * Web JS → Native、XL 鉴权请求、登录与账号相关逻辑。
 */
object AuthService {

    const val TAG = "JsApiBasicImpl"
    private val httpClient = LanleLioClient()

    /**
     * Runs once, on first use of the object, so every request sent through httpClient uses the
     * client taken from XLAuthClientManager at that moment.
     */
    init {
        httpClient.setClient(XLAuthClientManager.getInstance().sdkClient)
    }

    val accountManager: AbstractAccountManager
        get() = AbstractAccountManager.getInstance()

    fun logReceivedMessage(func: String, data: Any?) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "receive $func:\n$data")
        }
    }

    /**
     * Hands the script a flat map of isSuccess, responseText and status, then prepares and runs
     * it. The errorCode argument is not put into the map.
     */
    private fun invokeJsCallback(
        jsCallback: BridgeScript,
        isSuccess: Boolean,
        statusCode: Int,
        errorCode: Int,
        response: String
    ) {
        val callbackParams = HashMap<String, Any>()
        callbackParams["isSuccess"] = isSuccess
        callbackParams["responseText"] = response
        callbackParams["status"] = statusCode
        jsCallback.setParamMap(callbackParams)
        jsCallback.prepare()
        jsCallback.execute()
    }

    /**
     * Builds the bridge envelope around the raw reply. For example, a failure with errorCode 5 and
     * status 404 gives code -1, message "5,404", and data holding isSuccess false, an empty
     * responseText and status 404.
     */
    private fun completeResponse(
        callback: JsCallback<JSONObject>,
        isSuccess: Boolean,
        statusCode: Int,
        errorCode: Int,
        response: String
    ) {
        val responseJson = JSONObject()
        responseJson.put("isSuccess", isSuccess)
        responseJson.put("responseText", response)
        responseJson.put("status", statusCode)

        val result = JSONObject()
        result.put("code", if (isSuccess) 0 else -1)
        result.put("message", "$errorCode,$statusCode")
        result.put("data", responseJson)
        callback.complete(result)
    }

    /**
     * A missing title or url becomes an empty string through optString. A missing openType becomes
     * 0. An empty "from" falls back to "browser".
     */
    fun openPage(context: Context, params: JSONObject?) {
        if (params == null) return
        val title = params.optString("title")
        val url = params.optString("url")
        val openType = params.optInt("openType")
        val from = params.optString("from")
        Logger.info("JsInterface", "from$from")
        val fromValue: String = if (TextUtils.isEmpty(from)) {
            "browser"
        } else {
            from
        }
        val extraData = params.optString("extra_data")
        val bgColor = params.optString("bgColor")
        val browserIntentBuilder = BrowserIntentBuilder(url)
            .setTitle(title)
            .setFrom(fromValue)
            .setExtraData(extraData)
            .setBgColor(bgColor)
        WebEngine.getInstance().openLandingPage(context, openType, browserIntentBuilder)
    }

    /**
     * An empty url returns at once and the callback is never run. Otherwise the reply reaches the
     * callback later, through onXlAuthResponse.
     */
    fun xlSendAuthRequest(params: JSONObject, callback: BridgeScript) {
        val url = params.optString("url")
        if (TextUtils.isEmpty(url)) {
            return
        }
        Logger.info(TAG, "xlSendAuthRequest start --url=$url")
        val request = LanleLioClient.newVolleyRequest(url)
        applyRequestParams(request, url, params)
        request.setCallback { errorCode, httpStatus, responseBody ->
            onXlAuthResponse(callback, url, errorCode, httpStatus, responseBody)
        }
        httpClient.send(request)
    }

    /**
     * Refreshes the session before reading the permissions, so the cookie reflects the refreshed
     * state. The entries are joined with no separator and always reported with code 0.
     */
    private fun fetchCookies(handler: JsCallback<JSONObject>) {
        val account = accountManager
        account.refreshSession()
        val cookies = account.getPermissions()
        val cookie = StringBuilder()
        for (c in cookies) {
            cookie.append(c)
        }
        val responseJson = JSONObject()
        responseJson.put("cookie", cookie)
        sendCallback(handler, 0, "ok", responseJson)
    }

    /**
     * A null message and one whose text is empty are both dropped without posting anything.
     */
    fun postGameMessage(msg: Any?) {
        logReceivedMessage("jsGamePostMessage", msg)
        val msgString: String = if (msg == null) "" else msg.toString()
        if (TextUtils.isEmpty(msgString)) {
            return
        }
        JsBaseBridge.postBridgeMessage(msgString)
    }

    /**
     * An exception thrown while launching the page is reported to the page as code -1, with its
     * message, or an empty string when the message is null.
     */
    fun openWebPage(context: Context, args: JSONObject?, handler: JsCallback<JSONObject>) {
        if (args == null) {
            return
        }
        val title = args.optString("title")
        val url = args.optString("url")
        val screenType = args.optInt("screentype")
        try {
            WebFakeActivity.launch(context, url, title, true, screenType)
            sendCallback(handler, 0, "ok", null)
        } catch (e: Exception) {
            sendCallback(handler, -1, e.message ?: "", null)
        }
    }

    /**
     * Fetching cookies runs on the UI thread of the given activity. When activity is null nothing
     * runs and the handler is never completed.
     */
    fun refreshCookie(activity: Activity?, data: Any?, handler: JsCallback<JSONObject>) {
        Logger.info("jsRefreshCookie", data.toString())
        activity?.runOnUiThread { fetchCookies(handler) }
    }

    /**
     * data must be a JSONObject; any other non-null type throws ClassCastException at the cast
     * below. For example, forceLogin true on an account whose password is not set opens the login
     * page. With both flags false, user info is sent at once.
     */
    fun getUserInfo(activity: Activity?, data: Any?, handler: JsCallback<JSONObject>) {
        logReceivedMessage("jsGetUserInfo", data)
        if (data == null) {
            return
        }
        val params = data as JSONObject
        val forceLogin = params.optBoolean("forceLogin", false)
        val forceAccountLogin = params.optBoolean("forceAccountLogin", false)
        val from = params.optString("from")
        val account = accountManager
        // 需要登录时拉起登录页，成功失败都返回用户信息
        val needLogin = (forceAccountLogin && !account.isSessionValid())
                || (forceLogin && !account.isPasswordSet())
        if (needLogin) {
            MainHandler.getMainHandler().post {
                loginAndSendUserInfo(activity, account, forceAccountLogin, from, handler)
            }
        } else {
            sendCallback(handler, 0, "ok", buildUserInfo())
        }
    }

    /**
     * 调用登录界面
     */
    private fun loginAndSendUserInfo(
        activity: Activity?,
        accountManager: AbstractAccountManager,
        forceAccountLogin: Boolean,
        from: String?,
        handler: JsCallback<JSONObject>
    ) {
        // When the activity is not usable this returns without completing the handler.
        if (!canShowLogin(activity)) return
        accountManager.startLoginPage(
            activity!!,
            forceAccountLogin,
            object : LoginResultCallback {
                // Success and failure both answer code 0 with whatever user info exists
                // afterwards, so the page checks user_type rather than the code.
                override fun onSuccess(result: JSONObject?) {
                    val payload = buildUserInfo()
                    sendCallback(handler, 0, "ok", payload)
                }

                override fun onFailure(result: JSONObject?) {
                    val payload = buildUserInfo()
                    sendCallback(handler, 0, "ok", payload)
                }
            },
            null,
            from
        )
    }

    fun canShowLogin(activity: Activity?): Boolean {
        return !ActivityUtils.isActivityInvalid(activity)
    }

    /**
     * A null msg fails the !! check, and a message that is not a JSONObject fails the cast. Both
     * are caught here and reported as code -1 with "error".
     */
    fun showToast(msg: Any?, handler: JsCallback<JSONObject>) {
        logReceivedMessage("jsToast", msg)
        try {
            val obj = msg as JSONObject?
            val message = obj!!.optString("message")
            ToastUtil.showToast(AppContextHolder.getContext(), message)
            sendCallback(handler, 0, "ok", JSONObject())
        } catch (e: Exception) {
            Logger.error(TAG, e)
            sendCallback(handler, -1, "error", null)
        }
    }

    /**
     * Same flow as xlSendAuthRequest, but the result is wrapped through completeResponse for a
     * JsCallback. An empty url leaves the callback uncalled.
     */
    fun sendAuthRequest(params: JSONObject, callback: JsCallback<JSONObject>) {
        val url = params.optString("url")
        if (TextUtils.isEmpty(url)) {
            return
        }
        Logger.info(TAG, "jsSendAuthRequest start --url=$url")
        val request = LanleLioClient.newVolleyRequest(url)
        applyRequestParams(request, url, params)
        request.setCallback { errorCode, httpStatus, responseBody ->
            onAuthResponse(callback, url, errorCode, httpStatus, responseBody)
        }
        httpClient.send(request)
    }

    @Throws(JSONException::class)
    fun signAuthRequest(params: JSONObject): JSONObject {
        val response = JSONObject()
        val url = params.optString("url")
        if (TextUtils.isEmpty(url)) {
            return response
        }
        val method = params.optString("signMethod", "GET")
        val body = params.optString("body")
        Logger.info(TAG, "jsSignAuthRequest --url=$url")
        val requestUrl = XLAuthClientManager.getInstance().signRequest(url, method, body)
        response.put("url", url)
        response.put("requestUrl", requestUrl)
        response.put("headers", XLAuthClientManager.getInstance().getHeadersJson())
        return response
    }

    /**
     * Success is decided only by errorCode 0, and it then reports status 200 whatever httpStatus
     * was. On failure the response text is always empty.
     */
    private fun onAuthResponse(
        callback: JsCallback<JSONObject>,
        url: String,
        errorCode: Int,
        httpStatus: Int,
        responseBody: String?
    ) {
        if (errorCode == 0) {
            completeResponse(callback, true, 200, errorCode, responseBody!!)
            Logger.info(TAG, "jsSendAuthRequest end success --url=$url")
        } else {
            completeResponse(callback, false, httpStatus, errorCode, "")
            Logger.info(TAG, "jsSendAuthRequest end error --url=$url")
        }
    }

    private fun onXlAuthResponse(
        callback: BridgeScript,
        url: String,
        errorCode: Int,
        httpStatus: Int,
        responseBody: String?
    ) {
        if (errorCode == 0) {
            invokeJsCallback(callback, true, 200, errorCode, responseBody!!)
            Logger.info(TAG, "xlSendAuthRequest end success --url=$url")
        } else {
            invokeJsCallback(callback, false, httpStatus, errorCode, "")
            Logger.info(TAG, "xlSendAuthRequest end error --url=$url")
        }
    }

    /**
     * A missing timeout becomes 0 and an empty method becomes GET. A body is set only when
     * postContent is non-empty, and header entries with empty values are skipped. The web view's
     * cookies are added only when withWebCookie is true and the page did not already supply a
     * Cookie header, so an explicit header wins.
     */
    private fun applyRequestParams(
        request: LanleLioClient.RequestBuilder,
        url: String,
        params: JSONObject
    ) {
        val timeout = params.optInt("timeout")
        val method = params.optString("method")
        request.setMethod(if (TextUtils.isEmpty(method)) "GET" else method)
            .setTimeout(timeout)
        val postContent = params.optString("postContent")
        if (!TextUtils.isEmpty(postContent)) {
            request.setBody(postContent)
        }
        val headers = params.optJSONObject("header")
        if (headers != null) {
            val keys = headers.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = headers.optString(key)
                if (!TextUtils.isEmpty(value)) {
                    request.addHeader(key, value)
                }
            }
        }
        if (params.optBoolean("withWebCookie") && !request.hasHeader("Cookie")) {
            request.addHeader("Cookie", CookieManager.getInstance().getCookie(url))
        }
    }

    /**
     * The session JSON is copied first, and the explicit fields are put afterwards. Because put
     * replaces existing keys, these fields override any same-named keys from the session.
     * user_type is 1 for a valid session, else 0.
     */
    fun buildUserInfo(): JSONObject {
        val responseJson = JSONObject()
        val account = accountManager
        val sessionInfo = account.getSessionInfo()
        copyJsonInto(responseJson, sessionInfo.toJSONObject())
        responseJson.put("userId", sessionInfo.userId)
        responseJson.put("name", sessionInfo.nickname)
        responseJson.put("picture", sessionInfo.avatar)
        responseJson.put("email", sessionInfo.email)
        responseJson.put("phone_number", sessionInfo.phone)
        responseJson.put("user_type", if (account.isSessionValid()) 1 else 0)
        return responseJson
    }

    /**
     * 获取H5信息
     */
    fun getH5Info(msg: Any?): JSONObject {
        // The "from" key is removed only when it equals 1. For example, {"from":1,"a":2} becomes
        // {"a":2}, while {"from":2} is returned as is. A null result is replaced by an empty
        // object.
        var h5Info: JSONObject? = NetworkClientBase.getInstance().buildJson()
        if (h5Info != null && h5Info.has("from") && h5Info.optInt("from", -1) == 1) {
            h5Info.remove("from")
        }
        if (h5Info == null) {
            h5Info = JSONObject()
        }
        return h5Info
    }

    /**
     * 获取设备信息
     */
    @Throws(JSONException::class)
    fun buildDeviceInfo(): JSONObject {
        // version and appVersion both hold versionName, and flavor and partnerID both hold
        // storedUserId. deviceID and tpDeviceID come from the two ChannelInfoHolder id helpers.
        val responseJson = JSONObject()
        responseJson.put("origin", 1)
        responseJson.put("version", AppInfo.versionName)
        responseJson.put("language", AppInfo.userAgent)
        responseJson.put("flavor", AppInfo.storedUserId)
        responseJson.put("versionCode", AppInfo.versionCode)
        responseJson.put("appVersion", AppInfo.versionName)
        responseJson.put("systemVersion", Build.VERSION.RELEASE)
        responseJson.put("productID", AppInfo.productName)
        responseJson.put("partnerID", AppInfo.storedUserId)
        responseJson.put("deviceID", ChannelInfoHolder.getHubbleId())
        responseJson.put("tpDeviceID", ChannelInfoHolder.getDeviceId())
        // 账号信息
        val account = accountManager
        responseJson.put("userId", account.getSessionInfo().userId)
        responseJson.put("user_type", if (account.isSessionValid()) 1 else 0)
        return responseJson
    }

    /**
     * With Android's org.json, putting a null data removes the key, so null data yields an
     * envelope without "data". Only code and message are logged. A JSONException is printed and
     * the handler is then not completed.
     */
    fun sendCallback(handler: JsCallback<JSONObject>, code: Int, msg: String, data: JSONObject?) {
        try {
            val resObj = JSONObject()
            resObj.put("code", code)
            resObj.put("message", msg)
            resObj.put("data", data)
            // 数据中可能含有 cookie 和用户信息，不写入日志
            Logger.info("sendToH5CallBack:", "code=$code, message=$msg")
            handler.complete(resObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
