/*
 * Builds the shared {code, data, message} JSON reply for JS API calls, logs it, and hands it to a
 * ValueCallback or a JsCallback.
 */
package app.jsapi

import bridge.JsCallback
import android.webkit.ValueCallback
import logging.Logger
import org.json.JSONObject

private const val TAG = "JsApi"

/**
 * 构造 JS API 统一返回 JSON。包含日志记录。
 */
fun buildResponse(code: Int, data: Any?, message: String?): JSONObject {
    val ret = JSONObject()
    // A null data removes the key under org.json, so buildResponse(0, null, "") yields {"code":0};
    // a failing put is swallowed and the partly filled object is still returned.
    try {
        ret.put("code", code)
        ret.put("data", data)
        if (!message.isNullOrEmpty()) {
            ret.put("message", message)
        }
    } catch (ignored: Exception) {}

    Logger.log(TAG, "sendToH5CallBack: $ret")
    return ret
}

/**
 * 通用发送：将 JSON 结果返回给 ValueCallback
 */
fun ValueCallback<JSONObject>.sendResponse(code: Int, message: String? = null, data: Any? = null) {
    this.onReceiveValue(buildResponse(code, data, message))
}

/**
 * 通用发送：将 JSON 结果返回给 JsCallback 的 complete() 形式
 */
fun JsCallback<JSONObject>.completeResponse(code: Int, message: String? = null, data: Any? = null) {
    this.complete(buildResponse(code, data, message))
}
