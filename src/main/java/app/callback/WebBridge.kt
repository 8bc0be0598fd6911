/*
 * Joins JsBridgeCore and JsEvaluator, and exposes the native registry and call dispatcher.
 */
package app.callback

/**
 * 高级 Web 桥接接口
 */
interface WebBridge : JsBridgeCore, JsEvaluator {
    fun getNativeRegistry(): HandlerRegistryBase
    fun getCallDispatcher(): JsBridgeApi
}
