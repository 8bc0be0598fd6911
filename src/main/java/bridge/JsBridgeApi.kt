package bridge

import android.webkit.ValueCallback

/**
 * Calls from native code to page handlers and the page's answers to them.
 */
interface JsBridgeApi {
    fun <T> callHandler(handlerName: String?, args: Array<out Any?>?, handler: ValueCallback<T>?)

    fun dispatchCall(call: JsCall)

    fun flushPending()

    fun startBatch()

    fun handleResponse(args: Any)
}
