/*
 * Exposes clipboard clear, copy and read, plus a logging-off flag, to page scripts through
 * JavascriptInterface methods using the application context.
 */
package app.webbridge

import android.content.Context
import android.webkit.JavascriptInterface
import app.context.AppContextHolder
import app.permission.ClipboardUtils
import logging.Logger
import org.json.JSONObject

class ClipboardBridge {
    /**
     * Fetched from AppContextHolder on each access, not stored.
     */
    val context: Context
        get() = AppContextHolder.getAppContext()

    @JavascriptInterface
    fun clearClipboard(data: Any?) {
        ClipboardUtils.clearClipboard(context)
    }

    @JavascriptInterface
    fun copyToClipboard(data: Any?) {
        if (data == null) return
        // A non-null argument that is not a JSONObject makes this cast throw.
        val json = data as JSONObject
        // optString gives an empty string for a missing key, so absent text or label still copies.
        val text = json.optString("text")
        val label = json.optString("label")
        ClipboardUtils.copyText(context, label, text)
    }

    @JavascriptInterface
    fun getClipboardText(data: Any?): String? {
        return ClipboardUtils.getPrimaryClipText(context)
    }

    @JavascriptInterface
    fun isLogOff(data: Any?): String {
        // Returns "true" when logging is disabled, otherwise "false".
        val isLogOff = !Logger.isLoggingEnabled()
        return isLogOff.toString()
    }
}
