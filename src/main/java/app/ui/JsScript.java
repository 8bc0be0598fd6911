/*
 * Calls a named JavaScript function with a list of arguments and an optional callback for the
 * returned value. JsStringer builds the text, either on demand in getScript or once in prepare,
 * which caches it; reset clears the cache. JsScriptBuilder collects the name, arguments and
 * callback, then creates the task.
 */
package app.ui;

import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 原生调用js注入的api
 */
public class JsScript extends JsTask {
    public String name;
    public List<Object> params = null;
    public ValueCallback<String> callback;
    public String script;

    public JsScript(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isNameEmpty() {
        return JsUtils.isNullOrUndefined(name);
    }

    public void setParams(List<Object> params) {
        this.params = params;
    }

    /**
     * Whether a callback is set is passed to JsStringer, which decides how the call is written.
     */
    public String buildScript(String name, Collection<Object> params, boolean useCallback) {
        JsStringer stringer = new JsStringer();
        JsStringer.appendFunctionCall(stringer, name, params, useCallback);
        return stringer.toString();
    }

    @Nullable
    @Override
    public ValueCallback<String> getCallback() {
        return callback;
    }

    @Nullable
    public List<Object> getParams() {
        return params;
    }

    public void setCallback(@Nullable ValueCallback<String> callback) {
        this.callback = callback;
    }

    /**
     * A script cached by prepare wins; otherwise the text is built fresh from the current params
     * and callback.
     */
    @Override
    public String getScript() {
        if (isNameEmpty()) {
            return "";
        }
        if (!JsUtils.isNullOrUndefined(script)) {
            return script;
        }
        return buildScript(name, getParams(), getCallback() != null);
    }

    /**
     * An empty script counts as unset, so getScript builds the text again.
     */
    public void reset() {
        script = "";
    }

    @Override
    public JsTask prepare() {
        if (!JsUtils.isNullOrUndefined(name)) {
            script = buildScript(name, getParams(), getCallback() != null);
        } else {
            script = "";
        }
        return this;
    }

    public static class JsScriptBuilder {

        public String name;
        public List<Object> params;
        public ValueCallback<String> callback;


        /**
         * Arrays.asList wraps the varargs array, so the list has a fixed size and shows later
         * writes to an array passed in.
         */
        public JsScriptBuilder withParams(Object... params) {
            this.params = Arrays.asList(params);
            return this;
        }

        public JsScriptBuilder withName(String scriptName) {
            name = scriptName;
            return this;
        }

        public JsScript build() {
            JsScript task = new JsScript(name);
            task.setCallback(callback);
            task.setParams(params);
            return task;
        }

        public JsScriptBuilder withCallback(ValueCallback<String> callback) {
            this.callback = callback;
            return this;
        }
    }
}
