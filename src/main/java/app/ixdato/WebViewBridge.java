/*
 * Binds a single WebView to the bridge: scripts run on it via the main thread, and it supplies the
 * Context and cache clearing. Every WebView access checks for null.
 */
package app.ixdato;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * JavaScript 交互桥接器
 */
public class WebViewBridge extends BridgeBase {

    public final WebView webView;
    public final JavascriptInterfaceObject jsInterface = new JavascriptInterfaceObject(this);


    public WebViewBridge(final WebView webView) {
        this.webView = webView;
        // init is called last, after webView is assigned, so anything it reaches through
        // getContext already sees the WebView.
        init();
    }

    @Override
    public void evaluateJavascript(final String script) {
        // Null or empty scripts return here, before any hop to the main thread.
        if (TextUtils.isEmpty(script)) {
            return;
        }
        runOnMainThread(() -> evaluate(script));
    }

    private void evaluate(final String script) {
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    /**
     * JavaScript 访问对象
     */
    public JavascriptInterfaceObject getJsInterface() {
        return jsInterface;
    }

    @Override
    public Context getContext() {
        return webView != null ? webView.getContext() : null;
    }

    @Override
    public void clearCache(final boolean includeDiskFiles) {
        if (webView != null) {
            webView.clearCache(includeDiskFiles);
        }
    }
}
