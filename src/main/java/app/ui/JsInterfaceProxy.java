/*
 * Object exposed to page JavaScript. Each annotated method forwards to the bridge until release
 * clears it; after that, calls return false or an empty string, or do nothing.
 */
package app.ui;

import android.webkit.JavascriptInterface;

public final class JsInterfaceProxy {

    public JsBridgeInterface bridge;

    public JsInterfaceProxy(JsBridgeInterface bridge) {
        this.bridge = bridge;
    }

    public void release() {
        bridge = null;
    }

    @JavascriptInterface
    public boolean isMessageSupported(String name) {
        // Read once into a local, so a release on another thread cannot null the field between the
        // check and the call.
        JsBridgeInterface bridge = this.bridge;
        if (bridge != null) {
            return bridge.isSupported(name);
        }
        return false;
    }

    @JavascriptInterface
    public String readResultContent(String name, String params) {
        JsBridgeInterface bridge = this.bridge;
        if (bridge != null) {
            return bridge.readResult(name, params);
        }
        return "";
    }

    @JavascriptInterface
    public void sendMessage(String name, String params, String callback) {
        JsBridgeInterface bridge = this.bridge;
        if (bridge != null) {
            bridge.enqueueMessage(name, params, callback);
        }
    }


}
