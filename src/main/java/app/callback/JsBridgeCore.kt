/*
 * Core bridge contract: register or remove objects under a namespace, run script text, call page
 * handlers with or without arguments and a result callback, and ask whether a handler exists.
 */
package app.callback

import android.webkit.ValueCallback

/**
 * 核心 JS 桥接接口
 */
interface JsBridgeCore {
    fun addJavascriptObject(obj: Any?, namespace: String?)
    fun removeJavascriptObject(namespace: String?)
    fun evaluateJavascript(script: String?)
    fun <T> callHandler(handlerName: String?, args: Array<Any?>?, handler: ValueCallback<T>?)
    fun <T> callHandler(handlerName: String?, handler: ValueCallback<T>?)
    fun callHandler(handlerName: String?, args: Array<Any?>?)
    fun hasJavascriptMethod(handlerName: String?, existCallback: ValueCallback<Boolean?>?)
}
