/*
 * Adapts JS results to Boolean: Booleans pass through, and other values, null included, are true
 * only when their text is "true", ignoring case.
 */
package web.jsbridge

import android.webkit.ValueCallback

/**
 * 布尔返回
 */
internal class BooleanResultCallback(val callback: ValueCallback<Boolean>?) :
    ValueCallback<Any> {
    override fun onReceiveValue(value: Any?) {
        if (value is Boolean) {
            callback?.onReceiveValue(value == true)
        } else {
            callback?.onReceiveValue(value.toString().toBoolean())
        }
    }
}
