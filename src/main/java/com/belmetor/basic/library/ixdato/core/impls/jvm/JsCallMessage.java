/*
 * A JsCall that serializes its arguments to a JSON array string once, at construction, and renders
 * itself as a JSON object with method, callbackId and data fields. factory exposes the constructor
 * as a Kotlin Function3, so callers can create instances through that function type.
 */
package com.belmetor.basic.library.ixdato.core.impls.jvm;

import bridge.JsCall;

import androidx.annotation.NonNull;

import java.util.Arrays;

import kotlin.jvm.functions.Function3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCallMessage extends JsCall {

    public final String argsJson;

    public JsCallMessage(String methodName, int callbackId, Object[] args) {
        super(methodName, callbackId, args);
        // Null args are stored as "[]".
        argsJson = new JSONArray(Arrays.asList(args == null ? new Object[0] : args)).toString();
    }

    public static Function3<String, Integer, Object[], JsCall> factory() {
        return JsCallMessage::new;
    }

    @NonNull
    @Override
    public String toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("method", getMethodName());
            ret.put("callbackId", getCallbackId());
            // data is the array text, so it appears as a quoted string: args {1, "a"} give
            // "data":"[1,\"a\"]" rather than a nested array.
            ret.put("data", argsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    @NonNull
    @Override
    public String toString() {
        return toJson();
    }
}
