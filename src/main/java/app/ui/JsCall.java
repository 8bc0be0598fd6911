/*
 * Builds a call to a named JavaScript function, usually a callback id, passing a parameter map as
 * one data object so native code can answer the page. ofParam, ofParams and ofError set the name
 * and the map. getScript, or an earlier prepare, turns them into script text through JsCallUtils.
 * An error reply replaces the map with an internalError object.
 */
package app.ui;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 原生构造一段js代码供WebView执行回调
 */
public class JsCall extends JsTask {

    /**
     * Function name in the page; a null, empty, "null" or "undefined" name yields an empty script.
     */
    public String name;
    public Map<String, Object> params;
    /**
     * Set by prepare; once it is non-empty it is returned as is, so later parameter changes are
     * not seen.
     */
    public String script;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Replaces any existing parameters instead of adding to them.
     */
    public void setError(int code, String msg) {
        params = JsCallUtils.errorResult(code, msg);
    }

    public int status = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CallType {
    }

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 1;

    public JsCall(String name) {
        this.name = name;
    }

    public static JsCall ofParam(String name, String key, Object value) {
        JsCall task = new JsCall(name);
        task.setParam(key, value);
        return task;
    }

    public static JsCall ofError(String name, int statusCode, String statusMessage) {
        return ofParams(name, JsCallUtils.errorResult(statusCode,
                statusMessage));
    }

    public static JsCall ofParams(String name, Map<String, Object> params) {
        JsCall task = new JsCall(name);
        task.setParams(params);
        return task;
    }

    /**
     * The prepared script wins; otherwise the text is rebuilt on every call.
     */
    @Override
    public String getScript() {
        if (JsUtils.isNullOrUndefined(name)) {
            return "";
        }
        if (!JsUtils.isNullOrUndefined(script)) {
            return script;
        }
        return buildScript(name, params);
    }

    public String getName() {
        return name;
    }

    @Nullable
    @Override
    public ValueCallback<String> getCallback() {
        // No result callback is attached, so the value the script returns is discarded.
        return null;
    }

    @Override
    public JsTask prepare() {
        if (!JsUtils.isNullOrUndefined(name)) {
            script = buildScript(name, params);
        } else {
            script = "";
        }
        return this;
    }

    public String buildScript(String name, Map<String, Object> params) {
        return JsCallUtils.wrapScript(name, params);
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setParam(String key, Object value) {
        setParams(JsCallUtils.singletonParam(key, value));
    }

    public static class JsCallUtils {

        /**
         * With no parameters this gives name(), for example "cb()". Otherwise the map is bound to
         * a local inside a function that runs at once. For name cb, this yields "(function(){var
         * data=" + the map as JsStringer renders it + ";cb(data);})();".
         */
        public static String wrapScript(String name, Map<String, Object> params) {
            JsStringer stringer = new JsStringer();
            if (params == null || params.isEmpty()) {
                return stringer.appendRaw(name).appendRaw("()").toString();
            }
            stringer.appendRaw("(function(){var data=");
            stringer.appendMapRaw(params);
            stringer.appendRaw(";")
                    .appendRaw(name)
                    .appendRaw("(data);})();");
            return stringer.toString();

        }

        /**
         * Nested shape: {"internalError":{"errorCode":code,"errorMsg":msg}}.
         */
        public static Map<String, Object> errorResult(int statusCode, String statusMsg) {
            Map<String, Object> content = new HashMap<>();
            content.put("errorCode", statusCode);
            content.put("errorMsg", statusMsg);
            Map<String, Object> result = new HashMap<>();
            result.put("internalError", content);
            return result;
        }

        /**
         * An empty or null key gives an empty map, which wrapScript turns into a call with no
         * arguments.
         */
        public static Map<String, Object> singletonParam(String key, Object value) {
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(key)) {
                params.put(key, value);
            }
            return params;
        }
    }
}
