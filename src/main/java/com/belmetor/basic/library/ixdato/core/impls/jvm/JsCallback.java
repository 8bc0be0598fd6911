/*
 * Sends results from Java back to a page by evaluating a script that calls a named global
 * JavaScript function. complete and setProgressData both go through dispatch; completion also
 * deletes the function from window afterwards, so progress may arrive many times before one final
 * completion. A shared no-op callback is created on first request and reused.
 */
package com.belmetor.basic.library.ixdato.core.impls.jvm;

import app.callback.JsEvaluator;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JsCallback<T> implements bridge.JsCallback<T> {
    public final JsEvaluator webView;
    @Nullable
    public final String callbackName;

    public JsCallback(@Nullable String callbackName, JsEvaluator webView) {
        this.webView = webView;
        this.callbackName = callbackName;
    }

    /**
     * Only a bare identifier is accepted; a dotted path such as "a.b" or any text with brackets
     * fails, and dispatch then does nothing.
     */
    private static final Pattern JS_IDENTIFIER = Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*$");

    private static boolean isJsIdentifier(String name) {
        return name != null && JS_IDENTIFIER.matcher(name).matches();
    }

    public static bridge.JsCallback<Object> noOpCallback;

    /**
     * 获取一个不做任何处理的回调。
     */
    public static bridge.JsCallback<?> getNoOpCallback() {
        // Created on the first call and reused afterwards.
        if (noOpCallback == null) {
            noOpCallback = new bridge.JsCallback<Object>() {
                @Override
                public void complete() {

                }

                @Override
                public void setProgressData(Object value) {

                }

                @Override
                public void complete(Object value) {

                }
            };
        }
        return noOpCallback;
    }

    @Override
    public void complete(T value) {
        dispatch(value, true); // 调用完成后的回调
    }

    @Override
    public void setProgressData(T value) {
        dispatch(value, false);
    }

    /**
     * 当方法调用完成时，但不传递返回值。
     **/
    @Override
    public void complete() {
        dispatch(null, true);
    }

    public void dispatch(Object retValue, boolean complete) {
        // Maps, collections and arrays are wrapped into JSON types so that put stores them as JSON
        // structures rather than as their toString text.
        if (retValue instanceof Map
                || retValue instanceof Collection
                || (retValue != null && retValue.getClass().isArray())) {
            retValue = JSONObject.wrap(retValue);
        }
        if (webView != null && callbackName != null && !JsStringUtils.isNullOrUndefined(callbackName)
                && isJsIdentifier(callbackName)) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("data", retValue);
                if (!TextUtils.isEmpty(callbackName)) {
                    // For callbackName "cb" and value 5 on completion, the script is
                    // cb({"code":0,"data":5}.data);delete window.cb; when the value is null,
                    // org.json put removes the data key, so the function receives undefined.
                    String script = String.format("%s(%s.data);", callbackName, ret.toString());
                    if (complete)
                        script += "delete window." + callbackName + ";";
                    webView.evaluateJavascript(script);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
