// Stand-in for DSBridge's DWebView (wendu.dsbridge, not on Maven Central): a WebView whose page calls registered
// native objects, and is called back, through the app's own bridge core (app.ixdato.WebViewBridge), which the page
// sees as window._ixdato. Kept under src/main/java because it is built on the app's bridge classes.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.callback.JsBridgeCore;
import app.callback.WebViewCore;
import app.ixdato.WebViewBridge;

public class DWebView extends WebView implements WebViewCore {
    private final WebViewBridge core;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        core = new WebViewBridge(this);
        addJavascriptInterface(core.getJsInterface(), WebViewCore.NAMESPACE);
    }

    /** The bridge core behind this view. */
    public JsBridgeCore getIxdaTo() {
        return core;
    }

    @Override
    public void addJavascriptObject(Object object, String namespace) {
        core.addJavascriptObject(object, namespace);
    }

    @Override
    public void removeJavascriptObject(String namespace) {
        core.removeJavascriptObject(namespace);
    }

    @Override
    public void evaluateJavascript(String script) {
        core.evaluateJavascript(script);
    }

    @Override
    public <T> void callHandler(String method, Object[] args, ValueCallback<T> handler) {
        core.callHandler(method, args, handler);
    }

    @Override
    public <T> void callHandler(String method, ValueCallback<T> handler) {
        core.callHandler(method, handler);
    }

    @Override
    public void callHandler(String method, Object[] args) {
        core.callHandler(method, args);
    }

    @Override
    public void hasJavascriptMethod(String handlerName, ValueCallback<Boolean> existCallback) {
        core.hasJavascriptMethod(handlerName, existCallback);
    }

    @Override
    public void setJavascriptCloseWindowListener(CloseWindowListener listener) {
        core.setJavascriptCloseWindowListener(listener);
    }

    @Override
    public void disableJavascriptDialogBlock(boolean disable) {
        core.disableJavascriptDialogBlock(disable);
    }
}
