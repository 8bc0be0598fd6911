/*
 * Holds the JavaScript objects for one web view, keyed by namespace, and adds or removes them on a
 * DWebView or a WebViewCore. The object under the empty key receives the forwarded lifecycle
 * calls; an example is the default JsBridge that JsApiRegistry.createJsObjects adds when the
 * handler supplies none. Without such an entry those calls do nothing.
 */
package webhost;

import android.content.Intent;

import java.util.Map;
import java.util.Set;

import app.callback.WebViewCore;

import com.dallerel.library.webview.JsBridge;

import wendu.dsbridge.DWebView;

public class WebViewLifecycle {
    public final Map<String, Object> jsObjects;
    public JsBridge<?> jsObjectsHolder = null;

    /**
     * The map is kept as given, not copied. A value under the empty key that is not a JsBridge
     * raises a ClassCastException here, which is printed and leaves the holder null.
     */
    public WebViewLifecycle(Map<String, Object> objs) {
        this.jsObjects = objs;
        if (jsObjects != null) {
            try {
                jsObjectsHolder = (JsBridge<?>) objs.get("");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void removeJsObjects(DWebView webView) {
        if (webView == null) {
            return;
        }
        if (jsObjects != null) {
            Set<String> set = jsObjects.keySet();
            // Each key served as the namespace when adding, so removing by key undoes
            // addJsObjects.
            for (String key : set) {
                webView.removeJavascriptObject(key);
            }
        }
    }

    public Map<String, Object> getJsObjects() {
        return this.jsObjects;
    }

    public void onDestroy() {
        if (jsObjectsHolder != null) {
            jsObjectsHolder.onDestroy();
        }
    }

    public void addJsObjects(DWebView webView) {
        if (webView == null) {
            return;
        }
        if (jsObjects != null) {
            for (Map.Entry<String, Object> entry : jsObjects.entrySet()) {
                Object value = entry.getValue();
                // The core is set first so that the object already holds it when it is registered.
                if (value instanceof IxdaToAware) {
                    ((IxdaToAware) value).setIxdaTo(webView.getIxdaTo());
                }
                webView.addJavascriptObject(value, entry.getKey());
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (jsObjectsHolder != null) {
            jsObjectsHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPause() {
        if (jsObjectsHolder != null) {
            jsObjectsHolder.onPause();
        }
    }

    public void addJsObjectsTo(WebViewCore webView) {
        if (webView == null) {
            return;
        }
        if (jsObjects != null) {
            for (Map.Entry<String, Object> entry : jsObjects.entrySet()) {
                Object value = entry.getValue();
                // Here the WebViewCore itself is passed as the JsBridgeCore.
                if (value instanceof IxdaToAware) {
                    ((IxdaToAware) value).setIxdaTo(webView);
                }
                webView.addJavascriptObject(value, entry.getKey());
            }
        }
    }

    /**
     * Called by WebFragment when each page starts and finishes loading. The objects stay
     * registered with the bridge across loads, so there is nothing to redo.
     */
    public void onPageStarted() {
    }

    public void onPageFinished() {
    }

    public void onResume() {
        if (jsObjectsHolder != null) {
            jsObjectsHolder.onPause();
        }
    }
}
