/*
 * Exposes page-control methods to JavaScript running in a WebView, and calls JavaScript handlers
 * back through the WebViewCore it wraps. The js* entry points return at once when the activity is
 * destroyed or finishing, and most of them post their work to the UI thread. There the private
 * helpers read JSON fields and act on the activity when it implements TitleBarOwner. Results go
 * back through sendResult as a JSON object with a code (0 for success, -1 for failure) and a
 * message.
 */
package com.dallerel.library.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.WebViewCore;
import bridge.JsCallback;
import webhost.TitleBarOwner;

public class JsBridge<A extends Activity> {

    @NonNull
    public final A activity;
    @NonNull
    public final WebViewCore bridge;
    public boolean closeFlag = false;

    public JsBridge(@NonNull A activity, @NonNull WebViewCore bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * True only while the activity is neither finishing nor destroyed. Every js* method checks
     * this first, so no work starts on a dead activity.
     */
    public boolean isAlive(A activity) {
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    public void finishActivity() {
        if (isAlive(activity)) {
            activity.finish();
        }
    }

    /**
     * Reports code 0 whether or not the activity is a TitleBarOwner. Only an exception from the
     * cast or from setTitle yields -1 with its message.
     */
    private void setTitleAndColor(Object data, final JsCallback callback) {
        try {
            if (activity instanceof TitleBarOwner) {
                final JSONObject jRet = (JSONObject) data;
                String title = jRet.optString("title");
                String color = jRet.optString("color");
                ((TitleBarOwner) activity).setTitle(title, color);
            }
            sendResult(callback, 0, "ok");
        } catch (Exception e) {
            sendResult(callback, -1, e.getMessage());
        }
    }

    /**
     * Unlike setTitleAndColor, this answers -1 with "not support this api" when the activity is
     * not a TitleBarOwner. Missing fields read as "" and a missing size reads as 0. The bridge
     * itself is handed to the title bar owner.
     */
    private void setRightButton(Object data, final JsCallback callback) {
        final JSONObject jRet = (JSONObject) data;
        String title = jRet.optString("title");
        String img = jRet.optString("img");
        String color = jRet.optString("color");
        int size = jRet.optInt("size");
        try {
            if (activity instanceof TitleBarOwner) {
                ((TitleBarOwner) activity).setRightButton(title, img, color, size, this);
                sendResult(callback, 0, "ok");
            } else {
                sendResult(callback, -1, "not support this api");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendResult(callback, -1, e.getMessage());
        }
    }

    /**
     * A missing screentype reads as 0, the default title style, and is forwarded as
     * WebFakeActivity's title style. The progress bar is always requested on.
     */
    private void openNewWebview(Object data, final JsCallback callback) {
        final JSONObject jRet = (JSONObject) data;
        String title = jRet.optString("title");
        String url = jRet.optString("url");
        int type = jRet.optInt("screentype");
        try {
            WebFakeActivity.launch(activity, url, title, true, type);
            sendResult(callback, 0, "ok");
        } catch (Exception e) {
            sendResult(callback, -1, e.getMessage());
        }
    }

    /**
     * Ignores data and never completes the callback. On the UI thread it forwards a back press to
     * the first visible fragment, in FragmentManager order, that implements BackPressListener, and
     * stops there.
     */
    @JavascriptInterface
    public void jsRegistBackPressAction(Object data, final JsCallback<JSONObject> callback) {
        if (!isAlive(activity)) {
            return;
        }
        // JavaScript interface calls arrive on a WebView background thread, so fragment access is
        // posted to the UI thread.
        activity.runOnUiThread(() -> {
        if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (fragmentManager != null) {
                List<Fragment> fragments = fragmentManager.getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment.isVisible() && fragment instanceof BackPressListener) {
                        ((BackPressListener) fragment).onBackPressed();
                        break;
                    }
                }
            }
        }
        });
    }

    /**
     * Finishes the activity directly, without posting to the UI thread and without any reply to
     * the page.
     */
    @JavascriptInterface
    public void jsClosePage(Object data) {
        if (isAlive(activity)) {
            activity.finish();
        }
    }

    /**
     * Reports 0 even when there is no TitleBarOwner to clear.
     */
    @JavascriptInterface
    public void jsCleanRightButton(Object data, final JsCallback<JSONObject> callback) {
        if (isAlive(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (activity instanceof TitleBarOwner) {
                            ((TitleBarOwner) activity).clearRightButton();
                        }
                        sendResult(callback, 0, "ok");
                    } catch (Exception e) {
                        sendResult(callback, -1, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * A non-JSON payload is dropped silently here, as in jsSetRightButton and jsSetTitle: the
     * callback is not completed, so the page gets no reply.
     */
    @JavascriptInterface
    public void jsOpenNewWebview(final Object data, final JsCallback<JSONObject> callback) {
        if (isAlive(activity) && data instanceof JSONObject) {
            activity.runOnUiThread(() -> openNewWebview(data, callback));
        }
    }

    @JavascriptInterface
    public void jsSetRightButton(final Object data, final JsCallback<JSONObject> callback) {
        if (isAlive(activity) && data instanceof JSONObject) {
            activity.runOnUiThread(() -> setRightButton(data, callback));
        }
    }

    @JavascriptInterface
    public void jsSetTitle(final Object data, final JsCallback<JSONObject> callback) {
        if (isAlive(activity) && data instanceof JSONObject) {
            activity.runOnUiThread(() -> setTitleAndColor(data, callback));
        }
    }

    /**
     * Code 0 with "ok" means success, and -1 carries an error text. A null message leaves
     * "message" out, because JSONObject.put removes the key when the value is null.
     */
    public void sendResult(JsCallback<JSONObject> callback, int code, String msg) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", code);
            ret.put("message", msg);
            callback.complete(ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    @NonNull
    public WebViewCore getBridge() {
        return bridge;
    }

    @NonNull
    public A getActivity() {
        return activity;
    }

    /**
     * Calls a JavaScript handler with no arguments.
     */
    public <T> void callHandler2(String handlerName, ValueCallback<T> callback) {
        callHandler3(handlerName, null, callback);
    }

    /**
     * Synchronizing on this bridge makes concurrent callers reach WebViewCore.callHandler one at a
     * time. The other call methods pass null for objects or for the callback.
     */
    public <T> void callHandler3(String handlerName, Object[] objects, ValueCallback<T> callback) {
        synchronized (this) {
            getBridge().callHandler(handlerName, objects, callback);
        }
    }

    public void callHandlerWithoutCallback(String handlerName, Object[] objects) {
        callHandler3(handlerName, objects, null);
    }

    public void hasJsMethod(String handlerName, ValueCallback<Boolean> callback) {
        getBridge().hasJavascriptMethod(handlerName, callback);
    }

    public void setDialogBlockDisabled(boolean disabled) {
        getBridge().disableJavascriptDialogBlock(disabled);
    }

    public void setCloseWindowListener(WebViewCore.CloseWindowListener listener) {
        getBridge().setJavascriptCloseWindowListener(listener);
    }


    /**
     * Implemented by fragments that want back presses forwarded by jsRegistBackPressAction.
     */
    public interface BackPressListener {
        void onBackPressed();
    }

}
