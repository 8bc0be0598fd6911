/*
 * Forwards raw JS results to a typed callback through an unchecked cast, so a type mismatch fails
 * only where the value is used.
 */
package web.jsbridge

import android.webkit.ValueCallback

/**
 * 通用结果返回界面
 */
class GenericResultCallback<T>(val callback: ValueCallback<T>?) : ValueCallback<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun onReceiveValue(value: Any?) {
        callback?.onReceiveValue(value as T)
    }
}
