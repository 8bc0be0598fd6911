package com.dallerel.library.webview

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import app.callback.JsBridgeCore as DSBridge
import org.json.JSONObject
import webhost.IxdaToAware
import webhost.EventDispatcher
import webhost.JsEventListener

/**
 * JS Interface through which h5 pages post custom events directly
 *
 */

class JsApiWebViewCustomEvents : IxdaToAware, JsEventListener {

    @JvmField
    var bridge: DSBridge? = null

    // EventDispatcher is a Kotlin object, used directly (it has no INSTANCE_HOLDER); the IxdaToAware
    // members are getIxdaTo/setIxdaTo, not getBridge/setBridge.
    init {
        EventDispatcher.addListener(this)
    }

    /**
     * A null event is dropped; nothing reaches the page while no bridge has been set.
     */
    override fun onEvent(event: JSONObject?) {
        event?.run {
            bridge?.callHandler("onWebViewCustomMessageEvent", arrayOf<Any?>(event))
        }
    }

    /**
     * post message event from h5
     */
    @JavascriptInterface
    @Keep
    fun postWebViewCustomMessageEvent(args: JSONObject?) {
        // A null payload is ignored, so it never reaches any listener.
        args?.run {
            val dispatcher = EventDispatcher
            // This instance is also a listener, so the posting page's own event is echoed back
            // through onEvent.
            dispatcher.dispatchEvent(this)
        }
    }

    companion object {
        const val EVENT_NAME = "webview.custom"
    }

    override fun getIxdaTo(): DSBridge? {
        return bridge
    }

    override fun setIxdaTo(ixdaTo: DSBridge?) {
        this.bridge = ixdaTo
    }

}
