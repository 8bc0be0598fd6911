/*
 * Interface for calling handlers, dispatching JsCall objects, and receiving bridge ready, closed
 * and result events.
 */
package app.callback

import android.webkit.ValueCallback

interface JsBridgeApi {
    fun <T> callHandler(handlerName: String?, args: Array<Any?>?, handler: ValueCallback<T>?)
    fun dispatchCall(call: JsCall)
    fun onBridgeReady()
    fun onBridgeClosed()
    fun onResult(args: Any)
}
