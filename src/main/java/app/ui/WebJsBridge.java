/*
 * Bridge that routes each message from JavaScript through an ordered list of JsHandler instances
 * and runs scripts in a WebView. The first handler that returns true takes the message. If none
 * does and a callback id is present, an error call is sent back to the page. Synchronous calls go
 * through the same order, but with no error reply. WebViewAdapter adapts a plain WebView to
 * WebViewHost.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import java.util.ArrayList;

/**
 * android原生与js交互的桥梁
 */
public abstract class WebJsBridge extends JsBaseBridge {

    /**
     * Plain list kept in registration order; the order sets priority.
     */
    public ArrayList<JsHandler<?>> handlers = new ArrayList<>();

    public static class WebViewAdapter implements WebViewHost {

        public WebView webView;

        public WebViewAdapter(WebView webView) {
            this.webView = webView;
        }

        @Override
        public String getUrl() {
            return webView != null ? webView.getUrl() : null;
        }

        @Override
        public View getView() {
            return webView;
        }

        /**
         * A javascript: URL is evaluated as script instead of being loaded; if nothing follows the
         * prefix, nothing happens.
         */
        @Override
        public void load(String url) {
            if (webView == null) {
                return;
            }
            if (url.startsWith(JsUtils.JS_PREFIX)) {
                String script = url.substring(JsUtils.JS_PREFIX.length());
                if (TextUtils.isEmpty(script)) {
                    return;
                }
                webView.evaluateJavascript(script, null);
            } else {
                try {
                    webView.loadUrl(url);
                } catch (NullPointerException e) {
                    //过滤webview空指针错误
                }
            }
        }

        @Override
        public void evaluate(String script, ValueCallback<String> callback) {
            if (webView != null) {
                webView.evaluateJavascript(script, callback);
            }
        }
    }

    public WebJsBridge(Context context) {
        super(context);
    }

    public WebJsBridge(Context context, WebView webView) {
        this(context, new WebViewAdapter(webView));
    }

    public WebJsBridge(Context context, WebViewHost webViewHost) {
        super(context, webViewHost);
    }

    /**
     * Destroys every handler and empties the list before the base hook runs.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        for (JsHandler<?> handler : handlers) {
            handler.destroy();
        }
        handlers.clear();
        super.onDestroy();
    }

    /**
     * 交互发现js对应的方法没有
     */
    public void handleUnsupported(final JsMessages.JsMessage message) {
        // The callback id is used as the function name. For callback id cb1 and name share, the
        // page runs cb1 with internalError errorCode 1 and errorMsg "Not support method share".
        // Without a callback id, nothing is sent.
        if (!JsUtils.isNullOrUndefined(message.callbackId)) {
            JsCall call = JsCall.ofError(message.callbackId, JsCall.STATUS_ERROR, "Not support method " + message.name);
            sendCallback(call);
        }
    }

    /**
     * Puts the handler ahead of all others, so it sees messages first.
     */
    public void addHandlerFirst(JsHandler<?> jsHandler) {
        handlers.add(0, jsHandler);
    }

    @Override
    public boolean isSupported(String name) {
        for (JsHandler<?> handler : handlers) {
            if (handler.canHandle(name)) {
                return true;
            }
        }
        return false;
    }

    public void addHandler(JsHandler<?> handler) {
        handlers.add(handler);
    }

    @Override
    public boolean dispatchJsMessage(final JsMessages.JsMessage message) {
        boolean handled = false;
        for (JsHandler<?> handler : handlers) {
            handled = handler.onJsMessage(message);
            if (handled) {
                break;
            }
        }
        if (!handled) {
            handleUnsupported(message);
        }
        return handled;
    }

    public boolean handleSyncCall(JsMessages.SyncJsMessage syncJsMessage) {
        boolean handled = false;
        for (JsHandler<?> handler : handlers) {
            handled = handler.onSyncCall(syncJsMessage);
            if (handled) {
                break;
            }
        }
        return handled;
    }
}
