package bridge

import android.webkit.ValueCallback

/**
 * Native side of the page bridge: named objects the page calls, and page handlers native code calls.
 */
interface BridgeInterface {
    fun registry(): HandlerRegistryBase

    fun addJavascriptObject(obj: Any?, namespace: String?)

    fun removeJavascriptObject(namespace: String?)

    fun callHandler(method: String?, args: Array<out Any?>?)

    fun <T> callHandler(handlerName: String?, handler: ValueCallback<T>?)

    fun <T> callHandler(handlerName: String?, args: Array<out Any?>?, handler: ValueCallback<T>?)

    fun hasJavascriptMethod(handlerName: String?, existCallback: ValueCallback<Boolean>?)
}
