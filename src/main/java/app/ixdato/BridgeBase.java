/*
 * Declares a WebView bridge over IxdaToBaseImpl whose overrides call the superclass unchanged, so
 * runtime behavior comes from the library base. The debug-mode accessors are static and forward to
 * IxdaToBaseImpl's static methods, not to an instance. A concrete bridge such as WebViewBridge
 * supplies evaluateJavascript and getContext and calls init once its own fields are set.
 */
package app.ixdato;

import android.content.Context;
import android.os.Handler;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import app.callback.JsBridgeApi;
import app.callback.WebViewCore;

import com.belmetor.basic.library.ixdato.core.impls.jvm.BridgeSession;
import com.belmetor.basic.library.ixdato.core.impls.jvm.IxdaToBaseImpl;

/**
 * Bridge base that passes most calls to IxdaToBaseImpl; subclasses must supply script evaluation
 * and a Context.
 */
public abstract class BridgeBase extends IxdaToBaseImpl {

    public static boolean isDebugMode() {
        return IxdaToBaseImpl.isDebugMode();
    }

    public static void setDebugMode(boolean debug) {
        IxdaToBaseImpl.setDebugMode(debug);
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public synchronized <T> void callHandler(String method, Object[] args, ValueCallback<T> callback) {
        super.callHandler(method, args, callback);
    }

    @Override
    public void disableJavascriptDialogBlock(boolean disable) {
        super.disableJavascriptDialogBlock(disable);
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        super.runOnMainThread(runnable);
    }

    @Override
    @NonNull
    public BridgeSession getSession() {
        return super.getSession();
    }

    @Override
    // The parameter type was JsBridgeApi.CloseWindowListener, which does not exist; the listener lives on WebViewCore.
    public void setJavascriptCloseWindowListener(WebViewCore.CloseWindowListener listener) {
        super.setJavascriptCloseWindowListener(listener);
    }

    @Override
    @NonNull
    public WebViewCore getWebViewCore() {
        return super.getWebViewCore();
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public Handler getHandler() {
        return super.getHandler();
    }

    @Override
    public abstract void evaluateJavascript(String script);

    @Override
    public abstract Context getContext();
}
