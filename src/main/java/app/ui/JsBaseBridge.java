/*
 * Receives messages from JavaScript through JsInterfaceProxy, parses them and moves them onto the
 * main thread, where subclasses dispatch them; it also runs native-built scripts in the WebView
 * host. enqueueMessage wraps each call in a JsMessage and posts it to a main-looper Handler.
 * handleMessage passes it to handleJsMessage, which then calls the abstract dispatchJsMessage.
 * Scripts go the other way through evaluateScript and postEvaluate, which are also posted to the
 * main thread. destroy sets the flag that later posts check, releases every proxy and drops the
 * context and host.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lifecycle.Destroyable;
import lifecycle.BridgeService;
import logging.Logger;
import org.json.JSONException;

/**
 * 与js交互的桥梁
 */
public abstract class JsBaseBridge implements JsBridgeInterface, Handler.Callback, Destroyable {

    /**
     * Message code that marks a queued JsMessage; handleMessage ignores messages with any other
     * code.
     */
    public static final int WHAT_JS_MESSAGE = 99999;
    public static final String TAG = "JsBaseBridge";
    /**
     * Proxy handed to the WebView as the JavaScript interface; it is released on destroy, so later
     * calls from the page return defaults.
     */
    public @Nullable
    JsInterfaceProxy jsInterface;

    public boolean destroyed = false;

    public Context c;

    public WebViewHost v;

    /**
     * Bound to the main looper, so incoming messages and script evaluation both run on the UI
     * thread, whatever thread called in.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * Concurrent maps, since proxy calls from the page arrive on a thread other than the main one.
     */
    public Map<String, BridgeService> requestHandlers = new ConcurrentHashMap<>();

    /**
     * Holds one extra proxy per method name, created lazily by getSyncCaller and released on
     * destroy.
     */
    public Map<String, JsInterfaceProxy> syncCallers = new ConcurrentHashMap<>();

    public JsBaseBridge(Context context, WebViewHost webViewHost) {
        this(context);
        this.v = webViewHost;
    }

    public JsBaseBridge(Context context) {
        this.c = context;
        jsInterface = new JsInterfaceProxy(this);
    }

    @Override
    public final void destroy() {
        // Set first, so messages and runnables that are already queued see the flag and do
        // nothing.
        destroyed = true;
        JsInterfaceProxy jsInterface = this.jsInterface;
        if (jsInterface != null) {
            jsInterface.release();
        }
        if (!syncCallers.isEmpty()) {
            for (String s : syncCallers.keySet()) {
                JsInterfaceProxy proxy = syncCallers.get(s);
                if (proxy != null) {
                    proxy.release();
                }
            }
            syncCallers.clear();
        }
        // The subclass hook runs before the handlers are cleared and queued messages are dropped,
        // so it can still reach them.
        onDestroy();
        requestHandlers.clear();
        // A null token removes every pending message and runnable on this handler.
        handler.removeCallbacksAndMessages(null);
        c = null;
        v = null;
    }

    public void onDestroy() {

    }

    public void unregisterHandler(String name) {
        if (name == null) {
            return;
        }
        requestHandlers.remove(name);
    }

    /**
     * A null handler unregisters the name, and a null name is ignored. Registering the same name
     * again replaces the earlier handler.
     */
    public void registerHandler(String name, BridgeService bridgeHandler) {
        if (name == null) {
            return;
        }
        if (bridgeHandler == null) {
            requestHandlers.remove(name);
            return;
        }
        requestHandlers.put(name, bridgeHandler);
    }

    public final Context getContext() {
        return c;
    }

    /**
     * Unchecked cast: the caller must ask for the type that was registered, or a
     * ClassCastException appears at the caller's assignment.
     */
    @Nullable
    public <T extends BridgeService> T getHandler(String name) {
        BridgeService handler = requestHandlers.get(name);
        if (handler != null) {
            return (T) handler;
        }
        return null;
    }

    /**
     * Always returns true, marking the message as consumed, even when the bridge is destroyed or
     * the code is unknown.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        if (isDestroyed()) {
            return true;
        }
        switch (msg.what) {
            case WHAT_JS_MESSAGE:
                if (msg.obj instanceof JsMessages.JsMessage) {
                    handleJsMessage((JsMessages.JsMessage) msg.obj);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Messages without a name are logged and dropped before they reach the subclass.
     */
    public final void handleJsMessage(final JsMessages.JsMessage message) {
        if (TextUtils.isEmpty(message.name)) {
            Logger.warn(TAG, "Message name is empty.");
            return;
        }
        Logger.debug(TAG, "onReceiveJsMessage - " + message);
        dispatchJsMessage(message);
    }

    public abstract boolean dispatchJsMessage(JsMessages.JsMessage message);

    @Override
    public final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * An empty name gives null. Otherwise the same proxy is returned for that name on every call
     * until destroy clears the map.
     */
    public JsInterfaceProxy getSyncCaller(String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        JsInterfaceProxy caller = syncCallers.get(methodName);
        if (caller == null) {
            caller = new JsInterfaceProxy(this);
            syncCallers.put(methodName, caller);
        }
        return caller;
    }

    public abstract String getInterfaceName();


    public final void sendCallback(JsExecutable task) {
        evaluateScript(task);
    }

    public final JsInterfaceProxy getJsInterface() {
        return jsInterface;
    }


    public final WebViewHost getWebViewHost() {
        return v;
    }

    /**
     * Called from the page through the proxy. A params parse failure is only printed: the JSON
     * stays null while the raw text is kept, and the message is still queued. For example,
     * sendMessage("share", "{\"a\":1}", "cb1") queues a message named share with paramsJson
     * {"a":1}.
     */
    @Override
    public final void enqueueMessage(final String name, String params, String callback) {
        if (TextUtils.isEmpty(name)) {
            Logger.warn(TAG, "Message name is empty.");
            return;
        }
        Logger.debug(TAG, "dispatchJsMessage - name=" + name +
                "|params=" + params
                + "|callback=" + callback);
        final JsMessages.JsMessage message = new JsMessages.JsMessage(name,
                params, callback);

        try {
            message.parseParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage(WHAT_JS_MESSAGE, message);
        handler.sendMessage(msg);
    }

    @Nullable
    public final View getWebView() {
        if (v == null) {
            return null;
        }
        return v.getView();
    }

    public final void evaluateScript(JsExecutable task) {
        if (task == null) {
            return;
        }
        postEvaluate(task.getScript(), task.getCallback());
    }

    /**
     * Checked once before posting and again inside the runnable, because the bridge may be
     * destroyed or lose its host in between. A leading javascript: prefix is removed, so
     * "javascript:foo()" runs as "foo()". Scripts that are null, empty, "null" or "undefined" are
     * skipped.
     */
    public final void postEvaluate(final String script, final ValueCallback<String> callback) {
        if (v == null || JsUtils.isNullOrUndefined(script) || isDestroyed()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (v == null || isDestroyed()) {
                    return;
                }
                String action = script;
                if (action.startsWith(JsUtils.JS_PREFIX)) {
                    action = action.substring(JsUtils.JS_PREFIX.length());
                }
                v.evaluate(action, callback);
            }
        });
    }

}
