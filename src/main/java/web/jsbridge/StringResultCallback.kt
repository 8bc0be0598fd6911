/*
 * Passes a JS result on as its string form, with null becoming an empty string.
 */
package web.jsbridge

import android.webkit.ValueCallback

/**
 * 字符串结果返回
 */
internal class StringResultCallback(val callback: ValueCallback<String>?) :
    ValueCallback<Any> {
    override fun onReceiveValue(value: Any?) {
        callback?.onReceiveValue(value?.toString() ?: "")
    }
}
