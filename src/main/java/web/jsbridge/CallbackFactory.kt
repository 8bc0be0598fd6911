/*
 * Wraps typed callbacks as ValueCallback<Any> so that one map can hold callbacks of any result
 * type.
 */
package web.jsbridge

import android.webkit.ValueCallback

/**
 * 回调创建 工程
 */
object CallbackFactory {
    /**
     * 创建对象
     */
    fun <T> wrapCallback(callback: ValueCallback<T>?): ValueCallback<Any> {
        return GenericResultCallback(callback)
    }
}
