/*
 * Builds the JavaScript that delivers an HTTP-style result to a page callback, and can pull the
 * response body through a bridge object on window. When an interface name is set and the params
 * contain responseKey, the generated script asks that interface's readResultContent for the text
 * before it invokes the callback; otherwise the JsCall default script is used. Builder puts
 * together the isSuccess, responseKey, responseText and status params, plus errorMsg when one is
 * given.
 */
package app.jsbridge;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.ui.JsBaseBridge;
import app.ui.JsCall;
import app.ui.JsStringer;
import app.ui.JsUtils;

/**
 * js脚本回调<br/>
 * 设置了接口名时，先通过该接口的 readResultContent 读取 responseKey 对应的内容作为 responseText
 */
public class JsScriptResponse extends JsCall {

    public String interfaceName;

    public JsScriptResponse(String callbackId) {
        super(callbackId);
    }

    /**
     * Example: callName cb, interface bridge and a responseKey of /a/b give (function(){var
     * data={...};data.responseText =
     * window.bridge.readResultContent('xlHttpRequestDownload','/a/b');cb(data);})(); the key is
     * escaped so that quotes in it cannot end the string literal.
     */
    @Override
    public String buildScript(String callName, Map<String, Object> params) {
        if (TextUtils.isEmpty(interfaceName)) {
            return super.buildScript(callName, params);
        }
        JsStringer stringer = new JsStringer();
        // With no params there is nothing to pass, so the callback is invoked with no argument.
        if (params == null || params.isEmpty()) {
            stringer.appendRaw(callName)
                    .appendRaw("()");
            return stringer.toString();
        }
        stringer.appendRaw("(function(){var data=");
        stringer.appendValue(params);
        stringer.appendRaw(";");
        if (params.containsKey("responseKey")) {
            String key = String.valueOf(params.get("responseKey"));
            stringer.appendRaw("data.responseText = window.")
                    .appendRaw(getInterfaceName())
                    .appendRaw(".readResultContent('xlHttpRequestDownload','")
                    .appendRaw(JsUtils.escapeJs(key))
                    .appendRaw("');");
        }
        stringer.appendRaw(callName)
                .appendRaw("(data);})();");
        return stringer.toString();
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    /**
     * url holds the callback id passed to the JsScriptResponse constructor; success defaults to
     * false and status to -1 when they are not set.
     */
    public static class Builder {
        public String url;
        public String responseKey;
        public String errorMsg;
        public boolean success = false;
        public int status = -1;
        public JsBaseBridge request;

        public Builder setErrorMsg(String msg) {
            this.errorMsg = msg;
            return this;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRequest(JsBaseBridge request){
            this.request = request;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setResponseKey(String responseKey) {
            this.responseKey = responseKey;
            return this;
        }

        public JsScriptResponse build() {
            JsScriptResponse response  = new JsScriptResponse(url);
            Map<String, Object> map = new HashMap<>();
            map.put("isSuccess", success);
            map.put("responseKey",responseKey == null ?"":responseKey);
            map.put("responseText", "");
            map.put("status", status);
            if(!TextUtils.isEmpty(errorMsg)){
                map.put("errorMsg",errorMsg);
            }
            response.setParams(map);
            response.setStatus(1);
            // Without a request the interface name stays null, so buildScript falls back to the
            // default script and responseKey is never resolved.
            if (request != null) {
                response.setInterfaceName(request.getInterfaceName());
            }
            return response;
        }
    }
}
