package com.belmetor.basic.library.ixdato.core.impls.jvm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.JsEvaluator;
import app.callback.WebViewCore;

import bridge.HandlerRegistryBase;
import bridge.JsHandler;
import bridge.JsNamespace;

import web.jsbridge.BridgeBase;
import web.jsbridge.HandlerRegistry;

/**
 * Bridge core for one web view: the namespaces of native objects the page may call, and the
 * session of calls native code makes to page handlers. The page reaches it through
 * {@link JavascriptInterfaceObject}, registered under {@link WebViewCore#NAMESPACE}.
 */
public abstract class IxdaToBaseImpl extends BridgeBase implements WebViewCore, JsEvaluator {
    private static final String TAG = "IxdaTo";
    private static volatile boolean debugMode = false;

    public Handler handler;
    private BridgeSession session;
    private HandlerRegistry handlers;
    private WebViewCore.CloseWindowListener closeWindowListener;
    private boolean dialogBlockDisabled;

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Sets up the handler, the namespaces and the call session; subclasses call it once built. */
    public void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (handlers == null) {
            handlers = new HandlerRegistry() {
                @NonNull
                @Override
                public JsNamespace wrapTarget(Object target) {
                    return BridgeRouter.asRouter(target);
                }
            };
        }
        if (session == null) {
            session = new BridgeSession(this);
        }
    }

    @NonNull
    @Override
    public HandlerRegistryBase registry() {
        return handlers;
    }

    @NonNull
    public BridgeSession getSession() {
        return session;
    }

    @NonNull
    public WebViewCore getWebViewCore() {
        return this;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isAvailable() {
        return !isDestroyed();
    }

    public boolean isDestroyed() {
        return false;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    @Override
    public <T> void callHandler(String method, Object[] args, ValueCallback<T> callback) {
        session.callHandler(method, args, callback);
    }

    @Override
    public void disableJavascriptDialogBlock(boolean disable) {
        dialogBlockDisabled = disable;
    }

    public boolean isJavascriptDialogBlockDisabled() {
        return dialogBlockDisabled;
    }

    @Override
    public void setJavascriptCloseWindowListener(WebViewCore.CloseWindowListener listener) {
        closeWindowListener = listener;
    }

    @Override
    public abstract void evaluateJavascript(String script);

    public abstract Context getContext();

    /**
     * A call from the page: "namespace.method" with {"data": argument, "_dscbstub": callback name}.
     * A method with a callback answers through window[callback]; the return value goes back as
     * {"code": 0, "data": value}, and an unknown method as {"code": -1, "message": ...}.
     */
    public String dispatchCall(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
            Object data = args.opt("data");
            String callbackName = args.optString("_dscbstub", null);
            String[] names = HandlerRegistry.splitName(methodName == null ? "" : methodName);
            JsNamespace namespace = handlers.getHandler(names[0]);
            JsHandler method = namespace == null ? null : namespace.findMethod(names[1]);
            if (method == null) {
                ret.put("code", -1);
                ret.put("message", "Not support method " + methodName);
                Log.w(TAG, "no bridge method " + methodName);
                return ret.toString();
            }
            Object result;
            if (method.hasCallback()) {
                result = method.invoke(data, new JsCallback<>(callbackName, this));
            } else {
                result = method.invoke(data);
            }
            ret.put("code", 0);
            ret.put("data", JSONObject.wrap(result));
        } catch (Exception e) {
            Log.e(TAG, "bridge call failed: " + methodName, e);
            try {
                ret.put("code", -1);
                ret.put("message", String.valueOf(e.getCause() != null ? e.getCause() : e));
            } catch (JSONException ignored) {
            }
        }
        return ret.toString();
    }

    /**
     * What the page sees as window._ixdato.
     */
    public static class JavascriptInterfaceObject {
        private final IxdaToBaseImpl core;

        public JavascriptInterfaceObject(IxdaToBaseImpl core) {
            this.core = core;
        }

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return core.dispatchCall(methodName, argStr);
        }

        /** The page's answer to a native call: {"id": callbackId, "complete": bool, "data": value}. */
        @JavascriptInterface
        public void returnValue(String response) {
            try {
                core.getSession().handleResponse(new JSONObject(response));
            } catch (JSONException e) {
                Log.e(TAG, "bad bridge answer: " + response, e);
            }
        }

    }
}
