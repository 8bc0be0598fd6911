/*
 * Sends native-to-JS calls as window._handleMessageFromNative scripts and matches JS replies to
 * stored callbacks by numeric id. callHandler builds a JsCall and dispatches it at once, or queues
 * it between startBatch and flushPending. handleResponse later delivers each reply to the callback
 * stored under its id.
 */
package web.jsbridge

import bridge.JsBridgeApi
import bridge.JsCall
import app.callback.JsEvaluator
import android.webkit.ValueCallback
import org.json.JSONObject

/**
 * JS 桥接协议
 */
open class JsBridge(
    private val evaluator: JsEvaluator?,
    private val callFactory: (String?, Int, Array<out Any?>?) -> JsCall,
) : JsBridgeApi {
    private var callbackId = 0

    /**
     * native 调用 JS 时的回调，按调用 id 存储，等待 JS 返回结果
     */
    private val callbacks: MutableMap<Int, ValueCallback<Any>> = mutableMapOf()

    /**
     * JS调用列表
     */
    private var pendingCalls: MutableList<JsCall>? = null

    /**
     * 调用JS方法
     * 
     * @param handlerName JS的方法名称
     * @param handler     JS的方法回调
     * @param args        传给JS的数据
     */
    override fun <T> callHandler(handlerName: String?, args: Array<out Any?>?, handler: ValueCallback<T>?) {

        // JS调用请求参数
        val call = callFactory(handlerName, callbackId, args)

        // 如果需要回调
        if (handler != null) {
            // The id advances only when a callback is stored, so a call without a handler carries
            // the same id as the next call.
            callbacks[callbackId++] = CallbackFactory.wrapCallback(handler)
        }

        // 如果累计则累计
        pendingCalls?.add(call) ?: dispatchCall(call)
    }

    /**
     * 执行JS调用
     */
    override fun dispatchCall(call: JsCall) {
        val script = String.format("window._handleMessageFromNative(%s)", call.toString())
        evaluateScript(script)
    }

    /**
     * 执行待执行的JS方法
     */
    @Synchronized
    override fun flushPending() {
        pendingCalls?.forEach(::dispatchCall)
        // Resetting the list to null ends the batch, so later calls go straight to dispatchCall.
        pendingCalls = null
    }

    override fun startBatch() {
        // Until flushPending runs, callHandler appends to this list instead of dispatching.
        pendingCalls = mutableListOf()
    }

    /**
     * JS 返回结果，交给对应 id 的回调
     */
    override fun handleResponse(args: Any) {
        val jsonObject = args as JSONObject
        try {
            val callbackId = jsonObject.getInt("id")
            val complete = jsonObject.getBoolean("complete")
            val callback = callbacks[callbackId]
            val data = if (jsonObject.has("data")) jsonObject.get("data") else null
            if (callback != null) {
                callback.onReceiveValue(data)
                // A callback stays registered until a reply marks it complete, so one call can
                // receive several replies; a missing id or complete key is caught below.
                if (complete) {
                    callbacks.remove(callbackId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 调用JS方法
     * 
     * @param scriptStr JS方法
     */
    fun evaluateScript(scriptStr: String?) {
        evaluator?.evaluateJavascript(scriptStr)
    }
}
