/*
 * Sends a JsScript through a bridge and can arm a main-thread timer; if the timer fires, the
 * script's callback receives null. The callback id and payload are carried for the caller.
 * dispatchWithTimeout cancels any earlier timer before arming a new one. evaluateIn runs the
 * script on a given WebView at once and cancels the timer.
 */
package app.ui;

import android.webkit.WebView;

import threading.MainHandler;

public class JsTimeoutCall {

    public String payload;
    public String callbackId;
    public JsScript task;
    public JsBaseBridge bridge;
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (task == null || task.getCallback() == null) {
                return;
            }
            //timeout回调当成失败处理
            task.getCallback().onReceiveValue(null);
        }
    };

    public JsTimeoutCall(String callbackId, JsBaseBridge bridge) {
        this.callbackId = callbackId;
        this.bridge = bridge;
    }

    /**
     * Goes straight to the WebView, without the bridge's destroyed check or its prefix handling.
     */
    public boolean evaluateIn(WebView webView) {
        if (webView == null || task == null) {
            return false;
        }
        MainHandler.get().removeCallbacks(timeoutRunnable);
        webView.evaluateJavascript(task.getScript(), task.getCallback());
        return true;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setTask(JsScript task) {
        this.task = task;
    }

    public JsScript getTask() {
        return task;
    }

    /**
     * A timeout of zero or less means no timer. For example, 3000 posts the timeout 3 s later, and
     * a second dispatch before then restarts the 3 s.
     */
    public boolean dispatchWithTimeout(long timeout) {
        if (bridge == null || task == null || bridge.isDestroyed()) {
            return false;
        }
        MainHandler.get().removeCallbacks(timeoutRunnable);
        if (timeout > 0) {
            MainHandler.get().postDelayed(timeoutRunnable, timeout);
        }
        bridge.evaluateScript(task);
        return true;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public JsBaseBridge getBridge() {
        return bridge;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean dispatch() {
        return dispatchWithTimeout(0);
    }

    public String getPayload() {
        return payload;
    }

    public void setBridge(JsBaseBridge jsBaseBridge) {
        this.bridge = jsBaseBridge;
    }
}
