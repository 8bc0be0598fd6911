/*
 * Connects a hosted web page to native code by answering synchronous script calls, running scripts
 * in the page and relaying app-wide messages into it. postBridgeMessage sends a message out as a
 * local broadcast. The receiver registered in the constructor hands each message to
 * dispatchMessageToJs, which wraps it in a script that calls postMessage on the page window. Two
 * stored scripts are set from outside: the page-state call reports visibility changes, and the
 * call session asks the page whether it handles a back press. onDestroy unregisters the receiver.
 */
package app.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.jsbridge.BridgeBase;
import threading.MainHandler;
import app.ui.JsCall;
import app.ui.JsExecutable;
import app.ui.JsMessages;
import app.ui.JsScript;
import app.ui.JsStringer;
import app.ui.JsTimeoutCall;
import app.ui.OnceCallback;
import app.ui.WebViewHost;
import app.util.LocalBroadcasts;
import app.util3.UrlUtils;
import logging.Logger;

public abstract class JsBaseBridge extends BridgeBase {
    public JsTimeoutCall callSession;
    /**
     * Script run on each visibility change; nothing is sent while it is null.
     */
    public JsCall pageState;
    public BroadcastReceiver bridgeReceiver;

    /**
     * The receiver is registered here, so each constructed bridge receives broadcasts until
     * onDestroy.
     */
    public JsBaseBridge(Context context, WebViewHost webViewHost) {
        super(context, webViewHost);
        registerBridgeReceiver();
    }

    /**
     * Only the exact string "true" maps to true; any other result, including null, yields false,
     * delivered on the main thread.
     */
    private void invokeCallback(ValueCallback callback, String result) {
        if (callback != null) {
            postCallback(callback, "true".equals(result));
        }
    }

    public static void deliverBoolean(ValueCallback callback, boolean b) {
        if (callback != null) {
            callback.onReceiveValue(b);
        }
    }

    /**
     * Null or empty messages are dropped; each bridge with a registered receiver forwards the rest
     * to its page.
     */
    public static void postBridgeMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Bundle bundle = new Bundle(9);
        bundle.putString("data", message);
        LocalBroadcasts.sendActionWithExtras("com.soldavik.android.core.ACTION_POST_BRIDGE_MESSAGE", bundle);
    }

    /**
     * Sends a page event with tp_event "client_account_change" and the current login info as data,
     * through the broadcast path.
     */
    public static void notifyClientAccountChange() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tp_event", "client_account_change");
            jsonObject.put("data", LoginInfo.create().getInfo());
            postBridgeMessage(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JsTimeoutCall getCallSession() {
        return callSession;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bridgeReceiver != null) {
            LocalBroadcasts.unregister(bridgeReceiver);
        }
    }

    public final void postCallback(final ValueCallback<Boolean> valueCallback, final boolean flag) {
        MainHandler.post(() -> JsBaseBridge.deliverBoolean(valueCallback, flag));
    }

    public void setPageState(JsCall jsCall) {
        pageState = jsCall;
    }

    /**
     * Parses the message as JSON when it can, so an object reaches postMessage as an object; text
     * that does not parse is passed as a string.
     */
    public void dispatchMessageToJs(String message) {
        Object parsedMessage = message;
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            parsedMessage = new JSONObject(message);
        } catch (JSONException ignored) {
        }
        JsStringer builder = new JsStringer();
        builder.appendRaw("!function(){var params = ");
        // The value is serialized as a one-element array literal, which the script reads back as
        // params[0]; window._windowCompat is used when the page defines it, otherwise window.
        builder.appendCollectionRaw(Collections.singletonList(parsedMessage));
        builder.appendRaw("; if(window._windowCompat) {window._windowCompat.postMessage(params[0], \"*\");} else {window.postMessage(params[0], \"*\");} }();");
        this.evaluateScript(new TextJsMessage(builder.toString()));
    }

    public JsCall getPageState() {
        return pageState;
    }

    /**
     * Prefixed methods go to handleSyncCall first; if it declines, or for any other method, the
     * base class answers. A handled call with a null result returns "", otherwise the result's
     * string form.
     */
    @Override
    public String readResult(String method, String params) {
        String result;
        if (method != null && method.startsWith("jsSyncCall:")) {
            JsMessages.SyncJsMessage syncMessage = new JsMessages.SyncJsMessage(method, params);
            if (handleSyncCall(syncMessage)) {
                result = syncMessage.getResult() == null ? "" : String.valueOf(syncMessage.getResult());
            } else {
                result = super.readResult(method, params);
            }
        } else {
            result = super.readResult(method, params);
        }
        return result;
    }

    public String getCurrentUrl() {
        return getWebViewHost().getUrl();
    }

    /**
     * Does nothing once destroyed or without a page-state script; otherwise sets "visibility" to
     * "visible" or "hidden", rebuilds the script and posts it unless it is empty.
     */
    public void notifyVisibilityChanged(boolean isVisible) {
        if (!isDestroyed() && pageState != null) {
            Logger.log("JsBaseBridge", "notifyVisibleChangeToJsPage--isVisible=" + isVisible + "|url=" + getCurrentUrl());
            pageState.setParam("visibility", isVisible ? "visible" : "hidden");
            pageState.prepare();
            String script = pageState.getScript();
            if (!TextUtils.isEmpty(script)) {
                postEvaluate(script, null);
            }
        }
    }

    /**
     * Returns false when destroyed, with no session or task, or when the current URL is not the
     * same resource as the session payload. Otherwise the notice becomes the task's only
     * parameter, and the callback is wrapped in a OnceCallback feeding invokeCallback. The method
     * then returns the result of dispatching with a 1000 ms timeout.
     */
    public boolean interceptBackPress(final Object backPressNotice, final ValueCallback<Boolean> callback) {
        if (!(isDestroyed() || getCallSession() == null)) {
            JsTimeoutCall session = getCallSession();
            JsScript notice = session.getTask();
            if (notice == null) {
                return false;
            }
            if (!UrlUtils.isSameResource(getCurrentUrl(), session.getPayload())) {
                Logger.log("JsBaseBridge", "canInterceptOnBackPressed: false - not same url");
                return false;
            }
            final List<Object> parameters = new ArrayList<>();
            parameters.add(backPressNotice);
            notice.setParams(parameters);
            final JsBaseBridge base = this;
            notice.setCallback(new OnceCallback<>(result -> base.invokeCallback(callback, result)));
            return session.dispatchWithTimeout(1000L);
        }
        return false;
    }

    public void setCallSession(JsTimeoutCall captchaJsCall) {
        this.callSession = captchaJsCall;
    }

    public void registerBridgeReceiver() {
        IntentFilter receiver = new IntentFilter("com.soldavik.android.core.ACTION_POST_BRIDGE_MESSAGE");
        bridgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String string = intent.getStringExtra("data");
                JsBaseBridge.this.dispatchMessageToJs(string);
            }
        };
        LocalBroadcasts.register(bridgeReceiver, receiver);
    }

    /**
     * Fixed script text for evaluateScript, with no result callback.
     */
    public static class TextJsMessage implements JsExecutable {
        public String text;

        public TextJsMessage(String text) {
            this.text = text;
        }

        @Override
        public String getScript() {
            return this.text;
        }

        @Override
        @Nullable
        public ValueCallback<String> getCallback() {
            return null;
        }
    }
}
