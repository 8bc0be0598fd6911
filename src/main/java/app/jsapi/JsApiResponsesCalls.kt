package app.jsapi

import android.webkit.ValueCallback
import bridge.JsCallback
import org.json.JSONObject

/**
 * The callers' form of the response helpers in JsApiResponses.kt (JsApiResponses.x(callback, ...)):
 * each builds the same {code, data, message} JSON and hands it to the callback. Failures differ only
 * in their non-zero code.
 */
object JsApiResponses {
    @JvmStatic
    fun completeResponse(callback: JsCallback<in JSONObject>?, code: Int, message: String? = null, data: Any? = null) {
        callback?.complete(buildResponse(code, data, message))
    }

    @JvmStatic
    fun failResponse(callback: JsCallback<in JSONObject>?, code: Int, message: String? = null, data: Any? = null) =
        completeResponse(callback, code, message, data)

    @JvmStatic
    fun sendResult(callback: JsCallback<in JSONObject>?, code: Int, message: String? = null, data: Any? = null) =
        completeResponse(callback, code, message, data)

    @JvmStatic
    fun sendResponse(callback: JsCallback<in JSONObject>?, code: Int, message: String? = null, data: Any? = null) =
        completeResponse(callback, code, message, data)

    @JvmStatic
    fun sendResponse(callback: ValueCallback<JSONObject>?, code: Int, message: String? = null, data: Any? = null) {
        callback?.onReceiveValue(buildResponse(code, data, message))
    }
}
