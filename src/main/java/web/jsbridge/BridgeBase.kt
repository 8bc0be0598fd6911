/*
 * Implements the convenience BridgeInterface methods by sending every call overload into the
 * abstract three-argument callHandler and every JS object change into registry(). A null namespace
 * means the empty one.
 */
package web.jsbridge

import bridge.BridgeInterface
import android.webkit.ValueCallback

/**
 * 桥接基类
 */
abstract class BridgeBase : BridgeInterface {

    /**
     * A null object is dropped silently.
     */
    final override fun addJavascriptObject(obj: Any?, namespace: String?) {
        if (obj != null) {
            registry().addHandler(namespace ?: "", obj)
        }
    }

    final override fun callHandler(method: String?, args: Array<out Any?>?) {
        this.callHandler<Any>(method, args, null)
    }

    final override fun hasJavascriptMethod(handlerName: String?, existCallback: ValueCallback<Boolean>?) {
        // Asks the page through its _hasJavascriptMethod handler, and the reply is converted to
        // Boolean before it reaches existCallback.
        callHandler("_hasJavascriptMethod", arrayOf<Any?>(handlerName), BooleanResultCallback(existCallback))
    }

    final override fun removeJavascriptObject(namespace: String?) {
        registry().removeHandler(namespace ?: "")
    }

    final override fun <T> callHandler(handlerName: String?, handler: ValueCallback<T>?) {
        callHandler(handlerName, null, handler)
    }

    abstract override fun <T> callHandler(handlerName: String?, args: Array<out Any?>?, handler: ValueCallback<T>?)
}
