/*
 * Maps JavaScript bridge method names to calls on a JsBridgeHandler. The string constants name
 * each accepted method, and SUPPORTED_METHODS gathers all eight of them in one array. dispatch
 * switches on an incoming name and forwards the JSON payload and callback identifier to the
 * matching handler method. It returns whether the name was recognised.
 */
package app.jsbridge;

import org.json.JSONObject;

/**
 * JS Bridge 方法名白名单及分发。
 */
public final class ApiWhitelist {

    /** 公开给 JS 端调用的方法名。 */
    public static final String SET_CONFIG = "xlSetConfig";
    public static final String GET_APP_META_DATA = "xlGetAppMetaData";
    public static final String GET_CONFIG = "xlGetConfig";
    public static final String GET_WEB_COOKIE = "xlGetWebCookie";
    public static final String HTTP_REQUEST_FORWARD = "xlHttpRequestForward";
    public static final String HTTP_REQUEST_DOWNLOAD = "xlHttpRequestDownload";
    public static final String HTTP_REQUEST_RAW = "xlHttpRequestRaw";
    public static final String GET_NETWORK_INFO = "xlGetNetworkInfo";

    /**
     * Holds the same eight names that the switch in dispatch handles, so adding a method means
     * updating both this array and the switch.
     */
    public static final String[] SUPPORTED_METHODS = {
            SET_CONFIG,
            GET_APP_META_DATA,
            GET_CONFIG,
            GET_WEB_COOKIE,
            HTTP_REQUEST_FORWARD,
            HTTP_REQUEST_DOWNLOAD,
            HTTP_REQUEST_RAW,
            GET_NETWORK_INFO
    };

    /**
     * 按方法名分发到 handler。返回 true 表示已处理。
     */
    public static boolean dispatch(JsBridgeHandler handler, String method,
                                   JSONObject data, String callback) {
        // A switch on a String throws NullPointerException when method is null. Unknown names fall
        // through to default and return false, so the caller can handle them another way.
        switch (method) {
            case SET_CONFIG:
                handler.setConfig(data, callback); return true;
            case GET_APP_META_DATA:
                // The metadata and network-info methods take only the callback, so the data
                // argument is dropped for them.
                handler.sendDeviceInfo(callback); return true;
            case GET_CONFIG:
                handler.getConfig(data, callback); return true;
            case GET_WEB_COOKIE:
                handler.getCookie2(data, callback); return true;
            case HTTP_REQUEST_FORWARD:
                handler.httpRequest(data, callback); return true;
            case HTTP_REQUEST_DOWNLOAD:
                handler.downloadFile(data, callback); return true;
            case HTTP_REQUEST_RAW:
                handler.rawHttpRequest(data, callback); return true;
            case GET_NETWORK_INFO:
                handler.sendNetworkStatus(callback); return true;
            default:
                return false;
        }
    }
}
