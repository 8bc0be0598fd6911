package app.webbridge

import android.content.Context
import android.webkit.JavascriptInterface
import app.context.AppContextHolder
import app.permission.ClipboardUtils
import logging.Logger
import org.json.JSONObject

class ClipboardBridge {
    val context: Context
        get() = AppContextHolder.getAppContext()

    @JavascriptInterface
    fun clearClipboard(data: Any?) {
        ClipboardUtils.clearClipboard(context) // was called as ClipboardUtils.clear
    }

    @JavascriptInterface
    fun copyToClipboard(data: Any?) {
        if (data == null) return
        val json = data as JSONObject
        val text = json.optString("text")
        val label = json.optString("label")
        ClipboardUtils.copyText(context, label, text) // was called as ClipboardUtils.copy(context, text, label)
    }

    @JavascriptInterface
    fun getClipboardText(data: Any?): String? {
        return ClipboardUtils.getPrimaryClipText(context) // was called as ClipboardUtils.getText
    }

    @JavascriptInterface
    fun isLogOff(data: Any?): String {
        val isLogOff = !Logger.isLoggingEnabled()
        return isLogOff.toString()
    }
}
