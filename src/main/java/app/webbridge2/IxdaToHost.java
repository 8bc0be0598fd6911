/*
 * Native side of a bridge bound to a WebViewHost; a plain WebView is wrapped in WebViewWrapper
 * first. Scripts are posted to the view's thread, or to the inherited handler when there is no
 * view. destroy sets the destroyed flag, runs the onDestroyed hook, clears pending handler
 * messages and drops the wrapper and interface object. After destroy, the script, cache and
 * context calls do nothing or return null.
 */
package app.webbridge2;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.belmetor.basic.library.ixdato.core.impls.jvm.IxdaToBaseImpl;

import app.ixdato.BridgeBase;
import app.ui.WebViewHost;

import wendu.dsbridge.DWebView;

public class IxdaToHost extends BridgeBase implements lifecycle.Destroyable {

    public WebViewHost webViewWrapper;
    /**
     * Checked by every entry point and again inside posted runnables.
     */
    public boolean destroyed = false;

    /**
     * Created with this host, so it is built before the constructor body runs.
     */
    public IxdaToBaseImpl.JavascriptInterfaceObject jsInterfaceObject = new IxdaToBaseImpl.JavascriptInterfaceObject(this);

    public IxdaToHost(WebView webView) {
        this(new WebViewWrapper(webView));
    }

    public IxdaToHost(WebViewHost webView) {
        this.webViewWrapper = webView;
        // init runs after webViewWrapper is assigned.
        init();
    }

    @Override
    public void clearCache(boolean b) {
        if (isDestroyed()) return;
        // Clearing the cache applies only when the hosted view is a DWebView.
        if (webViewWrapper != null && webViewWrapper.getView() instanceof DWebView) {
            ((DWebView) webViewWrapper.getView()).clearCache(b);
        }
    }

    @Override
    public final void destroy() {
        // The flag is set first so runnables already queued on the view see it and return.
        // removeCallbacksAndMessages clears only the handler, not the view's queue.
        destroyed = true;
        onDestroyed();
        handler.removeCallbacksAndMessages(null);
        webViewWrapper = null;
        jsInterfaceObject = null;
    }

    public void onDestroyed() {

    }

    @Override
    public void evaluateJavascript(final String script) {
        if (isDestroyed()) return;

        post(new Runnable() {
            @Override
            public void run() {
                // The host may be destroyed between posting and running, so the check is repeated.
                if (isDestroyed()) return;

                if (wrapperOf(IxdaToHost.this) != null) {
                    wrapperOf(IxdaToHost.this).evaluate(script, null);
                }
            }
        });
    }

    @Override
    public final boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void post(Runnable runnable) {
        // With no wrapper or view, including after destroy, runnables go to the handler instead.
        if (webViewWrapper == null || webViewWrapper.getView() == null) {
            handler.post(runnable);
        } else {
            webViewWrapper.getView().post(runnable);
        }
    }

    public final IxdaToBaseImpl.JavascriptInterfaceObject getJsInterfaceObject() {
        return jsInterfaceObject;
    }

    public String getNamespace() {
        return "_ixdato";
    }

    @Override
    public Context getContext() {
        if (webViewWrapper == null) return null;
        if (webViewWrapper.getView() == null) return null;

        return webViewWrapper.getView().getContext();
    }

    public static WebViewHost wrapperOf(IxdaToHost host) {
        return host.webViewWrapper;
    }

    /**
     * A WebViewHost over a plain WebView; every call is a no-op, or returns null, while the
     * WebView is null.
     */
    public static class WebViewWrapper implements WebViewHost {

        public WebView webView;

        public WebViewWrapper(WebView webView) {
            this.webView = webView;
        }

        @Override
        public String getUrl() {
            if (webView != null) return webView.getUrl();
            return null;
        }

        @Override
        public View getView() {
            return webView;
        }

        @Override
        public void load(String url) {
            if (webView != null) webView.loadUrl(url);
        }

        @Override
        public void evaluate(String script, ValueCallback<String> callback) {
            if (webView != null) webView.evaluateJavascript(script, callback);
        }
    }
}
