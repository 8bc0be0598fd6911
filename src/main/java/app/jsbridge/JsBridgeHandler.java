/*
 * Serves script calls that arrive from a WebView bridge: canHandle limits API names to a
 * whitelist, and onJsMessage routes each named message through ApiWhitelist.dispatch to the public
 * handler methods here. Those methods read or write a private preferences store, report device,
 * network and SIM details, read WebView cookies, or start HTTP requests on one shared static
 * client. Every request is shaped by applyRequestHeaders before sending, and its result comes back
 * asynchronously as a JsCall or JsScriptResponse handed to evaluateCallback. File-backed replies
 * carry only a key, which the page turns into text through the readResultContent call that
 * JsScriptResponse writes into its script.
 */
package app.jsbridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import com.xl.basic.appcustom.base.AppCustomBase;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.AppProvider;
import app.context.AppContextHolder;
import com.soldavik.android.core.xlauth.XLAuthClientManager;
import app.io.FileUtil;
import app.ui.JsBaseBridge;
import app.ui.JsCall;
import app.ui.JsExecutable;
import app.ui.JsHandler;
import app.ui.JsMessages;
import app.ui.JsUtils;
import lanlelio.LanleLioClient;
import logging.Logger;
import network.NetworkUtil;
import webhost.JsApiRegistry;

/**
 * JavaScript接口处理类
 */
public class JsBridgeHandler<T extends JsBaseBridge>  extends JsHandler<T> {

    /**
     * Sent as the default User-Agent header; getUserAgent reads a null value back as an empty
     * string.
     */
    public String userAgent;

    /**
     * Name of the private SharedPreferences file that backs both getConfig and setConfig.
     */
    public static final String PREFERENCES_NAME = "JS_BRIDGE_PREFERENCES";

    /**
     * Static, so every handler instance sends its requests through this single client.
     */
    public static LanleLioClient requestManager = new LanleLioClient();

    /**
     * Whitelist consulted by canHandle, seeded from ApiWhitelist.SUPPORTED_METHODS; it is a
     * per-instance public set, so adding or removing names changes only this handler's accepted
     * APIs.
     */
    public Set<String> allowedApis = new HashSet<>(Arrays.asList(ApiWhitelist.SUPPORTED_METHODS));

    /**
     * Looked up from the application context on each call, so it works without an attached
     * Activity.
     */
    public static SharedPreferences  getPreferences() {
        return AppContextHolder.getApplication()
                                   .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public JsBridgeHandler(T factory) {
        super(factory);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public JsBridgeHandler<T> setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public String getUserAgent() {
        return userAgent == null ? "" : userAgent;
    }

    /**
     * Matching is exact and case-sensitive; an empty name or a null whitelist rejects the call.
     */
    @Override
    public boolean canHandle(String apiName) {
        if (allowedApis == null || TextUtils.isEmpty(apiName)) {
            return false;
        }
        return allowedApis.contains(apiName);
    }

    /**
     * Static pass-throughs to evaluateCallback, one for each reply kind, so each request path has
     * its own entry point.
     */
    public static void replyHttpRequest(JsBridgeHandler handler, JsExecutable response) {
        handler.evaluateCallback(response);
    }

    public static void replyRawRequest(JsBridgeHandler handler, JsExecutable response) {
        handler.evaluateCallback(response);
    }

    /**
     * Delivers an inline text result by way of sendResultCallback.
     */
    public static void replyWithStatus(JsBridgeHandler handler,
        String callbackId,
        boolean isSuccess,
        int status,
        String body) {
        handler.sendResultCallback(callbackId, isSuccess, status, body);
    }

    /**
     * Replies with key, value and hasKey; hasKey tells an absent key from a stored empty string,
     * e.g. an unset key theme gives value "" and hasKey false, while a key stored as "" gives
     * hasKey true.
     */
    public void getConfig(JSONObject data,
        String callbackId) {
        final String key = data.optString("key");
        // An empty or missing key returns without invoking the callback, so the script gets no
        // reply at all.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Logger.debug("JSInterface", "xlGetConfig: " + key);
        Map<String, Object> params = new HashMap<>(3);
        final SharedPreferences prefs = getPreferences();
        String value = prefs.contains(key) ? prefs.getString(key, "") : "";
        params.put("key", key);
        params.put("value", value);
        params.put("hasKey", prefs.contains(key));
        dispatchCallback(callbackId, params);
    }

    /**
     * Stores a string under key and sends no reply; a missing value is read by optString as an
     * empty string and stored that way.
     */
    public void setConfig(JSONObject data,
        String callbackId) {
        final String key = data.optString("key");
        String value = data.optString("value");
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The limit counts UTF-16 chars, 16 * 1024 = 16384, so a 20000-char value keeps its first
        // 16384 chars.
        if (!TextUtils.isEmpty(value) && value.length() > 16 * 1024) {
            // truncate values longer than 16 KB
            value = value.substring(0, 16 * 1024);
        }
        Logger.debug("JSInterface", "xlSetConfig: " + key + " : " + value);
        final SharedPreferences prefs = getPreferences();
        // apply writes to disk asynchronously, but a getConfig made right afterwards already sees
        // the new value.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Synchronous script calls are not served here; false reports them as unhandled.
     */
    @Override
    public boolean onSyncCall(JsMessages.SyncJsMessage jsMessage) {
        return false;
    }

    /**
     * A message without a name is reported handled (true) with nothing dispatched; otherwise the
     * result is whatever ApiWhitelist.dispatch returns for the name, params and callback id.
     */
    @Override
    public boolean onJsMessage(@NonNull  JsMessages.JsMessage jsMessage) {
        if (TextUtils.isEmpty(jsMessage.name)) {
            return true;
        }
        return ApiWhitelist.dispatch(this,jsMessage.name, jsMessage.getParams(), jsMessage.callbackId);
    }

    /**
     * Replies with the WebView cookie string for url, or an empty string when CookieManager has
     * none; unlike dispatchCallback it sends without checking callbackId or destroyed state.
     */
    public void getCookie2(JSONObject data,
        String callbackId) {
        final String url = data.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String cookie = CookieManager.getInstance()
                                              .getCookie(url);
        Map<String, Object> params = new HashMap<>(2);
        params.put("url", url);
        params.put("cookie", cookie == null ? "" : cookie);
        JsCall call = new JsCall(callbackId);
        call.setParams(params);
        call.prepare();
        evaluateCallback(call);
    }

    /**
     * Copies method, timeout, body and headers from the script's request object onto builder.
     * Script headers go in first so that the later hasHeader checks see them. addClientHeaders
     * selects the full header set used by httpRequest and downloadFile, or the minimal one used by
     * rawHttpRequest.
     */
    public final void applyRequestHeaders(@NonNull LanleLioClient.RequestBuilder builder,
        @NonNull String url,
        @NonNull JSONObject data,
        boolean addClientHeaders) {
        // A missing timeout reads as 0 and is passed on unchanged; a missing method becomes GET.
        int timeout = data.optInt("timeout");
        String method = data.optString("method");
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        builder.setMethod(method)
               .setTimeout(timeout);

        String postContent = data.optString("postContent");
        if (!TextUtils.isEmpty(postContent)) {
            builder.setBody(postContent);
        }

        JSONObject headers = data.optJSONObject("header");
        if (headers != null) {
            Iterator<String> it = headers.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = headers.optString(key);
                // Headers whose value is empty or missing are skipped instead of being sent blank.
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value);
                }
            }
        }

        if (addClientHeaders) {
            // withClientHeader defaults to false, so client headers are sent only when the script
            // asks for them and the URL check below also passes.
            boolean needClientHeader = data.optBoolean("withClientHeader", false);
            // the client headers go only to the app's API host and the hosts its web pages are allowed on
            if (needClientHeader && (JsApiRegistry.getInstance().isAllowedUrl(url) || TextUtils.equals(Uri.parse(url).getHost(),
                Uri.parse(XLAuthClientManager.getInstance().getSdkClient().getApiUriResolver().getApiBaseUrl()).getHost()))) {
                final Map<String, String> header = new HashMap<>(XLAuthClientManager.getInstance().getHeaders());
                builder.addHeaders(header);
            }

            // add default UA/Referer if not present, then the web cookie
            if (!builder.hasHeader("User-Agent")) {
                builder.addHeader("User-Agent", getUserAgent());
            }
            if (!builder.hasHeader("Referer")) {
                // Referer defaults to the request URL itself when the script did not set one.
                builder.addHeader("Referer", url);
            }
            builder.addHeader("Cookie", CookieManager.getInstance()
                                                         .getCookie(url));

        } else {
            // Without client headers no User-Agent or Referer is added; only the page cookie is
            // attached, and only when withWebCookie is true and the script set no Cookie header
            // itself.
            boolean needWebCookie = data.optBoolean("withWebCookie");
            if (needWebCookie && !builder.hasHeader("Cookie")) {
                builder.addHeader("Cookie", CookieManager.getInstance()
                                                             .getCookie(url));
            }
        }
    }

    /**
     * 发送客户端信息到脚本
     */
    public void sendDeviceInfo(String callbackId) {
        // Config comes from the host bridge's callback when the host is a BridgeBase that returns
        // one; otherwise AppCustomBase's default implementation is used.
        AppProvider conf = null;
        if (getHost() instanceof BridgeBase) {
            conf = ((BridgeBase)getHost()).getCallback();
        }
        conf = conf == null ?AppCustomBase.defaultImplementation(): conf;
        Map<String, Object> data = new HashMap<>();
        data.put("versionCode", conf.getAppInfo().getVersionCode());
        data.put("appVersion", conf.getAppInfo().getVersionName());
        // SDK_INT is sent as an integer API level, such as 33, not as a version name.
        data.put("systemVersion", Build.VERSION.SDK_INT);
        data.put("productID", conf.getBaseInfo().getProductId());
        data.put("partnerID", conf.getBaseInfo().getPartnerId());
        data.put("deviceID", conf.getBaseInfo().getDeviceId());

        Context context = getContext();
        // Memory fields are left out when no context or ActivityManager is available;
        // getMemoryClass gives the per-app heap limit in megabytes.
        if (context != null) {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                data.put("processMemory", am.getMemoryClass());
                data.put("isLowRamDevice", am.isLowRamDevice());

            }
        }

        dispatchCallback(callbackId, data);
    }

    /**
     * 发送网络状态（0 无网络，1 wifi，2 移动网络）、网络名称及SIM卡信息到脚本
     *
     * @param callbackId 回调ID
     */
    public void sendNetworkStatus(String callbackId) {

        // The status code is sent as a string, e.g. "1" on Wi-Fi; the SIM fields are added only
        // when they can be read.
        int status = getNetworkType();
        String alias = NetworkUtil.getNetworkName(AppContextHolder.getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        params.put("alias", alias);
        putSimInfo(params);
        dispatchCallback(callbackId, params);
    }

    /**
     * Adds sim_region and sim_operator when the telephony service reports them; each read has its
     * own try, so a failure on one still lets the other through, and empty values are left out.
     */
    public final void putSimInfo(HashMap<String, Object> params) {
        Context context = AppContextHolder.peekContext();
        // When peekContext yields null, no SIM keys are added at all.
        if (context == null) {
            return;
        }
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager == null) {
            return;
        }

        try {
            String countryISO = telManager.getSimCountryIso();
            if (!TextUtils.isEmpty(countryISO)) {
                params.put("sim_region", countryISO);
            }
        } catch (Exception ignore) {
        }

        try {
            String simNumeric = telManager.getSimOperator();
            if (!TextUtils.isEmpty(simNumeric)) {
                params.put("sim_operator", simNumeric);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the active network to 0, 1 or 2: no active network gives 0, Wi-Fi 1, mobile 2, and any
     * other type such as Ethernet stays 0.
     */
    public final int getNetworkType() {
        int status = 0;
        ConnectivityManager cm = (ConnectivityManager)AppContextHolder.getContext().getSystemService(
            Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }

        int netType = networkInfo.getType();

        if (netType == ConnectivityManager.TYPE_WIFI) {
            status = 1;
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
            status = 2;
        }
        return status;
    }


    /**
     * Drops the reply silently when JsUtils treats callbackId as null or undefined, or when the
     * handler is destroyed, so results arriving after teardown are not evaluated.
     */
    public void dispatchCallback(String callbackId, Map<String, Object> params) {

        if (JsUtils.isNullOrUndefined(callbackId)) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        JsCall call = new JsCall(callbackId);
        call.setParams(params);
        evaluateCallback(call);
    }

    public void httpRequest(JSONObject data, String callbackId) {

        // A null data object, a missing url (getString throws, which is logged) or an empty url
        // each end the call with no reply.
        if (data == null) {
            return;
        }
        String url;
        try {
            url = data.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Logger.debug("JsInterface", "xlHttpRequest start --url=" + url);

        // useUrlSignature picks the Volley builder, whose client is set to the host bridge's JS
        // handler when the host is a BridgeBase; every other request uses OkHttp.
        boolean useVolley = data.optBoolean("useUrlSignature", false);
        LanleLioClient.RequestBuilder builder;
        if (useVolley) {
            builder = LanleLioClient.newVolleyRequest(url);
            if (getHost() instanceof BridgeBase) {
                builder.setClient(((BridgeBase)getHost()).getJsHandler());
            }
        } else {
            builder = LanleLioClient.newOkHttpRequest(url);
        }

        int encryptType = data.optInt("dataEncryptType", 0);
        builder.setEncryptType(encryptType);

        // 添加请求头
        applyRequestHeaders(builder, url, data, true);
        // Only unencrypted OkHttp requests are written to a cache file; their reply carries the
        // callback's key as responseKey with an empty responseText. Volley or encrypted requests
        // return the body text inline through replyWithStatus instead.
        if (!useVolley && encryptType == 0) {
            String cachefile = LanleLioClient.newCacheFile(url).getAbsolutePath();
            builder.setFilePath(cachefile);
            builder.setFileCallback(new LanleLioClient.FileResultCallback() {
                @Override
                public void onFileResult(int error, int status, String key, String errMsg) {
                    // Success always reports status 200 whatever the real HTTP code; on failure
                    // the client's status passes through, e.g. error 1 with status 404 gives
                    // isSuccess false and status 404.
                    boolean isSuccess = error == 0;
                    JsCall call = new JsScriptResponse.Builder()
                        .setUrl(callbackId)
                        .setSuccess(isSuccess)
                        .setStatus(isSuccess ? 200 : status)
                        .setResponseKey(key)
                                      .setErrorMsg(errMsg)
                        .setRequest(getHost())
                                      .build();
                    call.prepare();
                    replyHttpRequest(JsBridgeHandler.this, call);
                    Logger.debug("JsInterface", "xlHttpRequest end isSuccess = " + isSuccess + " --url=" + url);
                }

            });
        } else {
            builder.setCallback(new LanleLioClient.ResponseCallback() {
                @Override
                public void onResult(int error, int status, String result) {
                    if (error == 0) {
                        replyWithStatus(JsBridgeHandler.this,
                            callbackId,
                            true,
                            200,
                            result);
                        Logger.debug("JsInterface", "xlHttpRequest end success --url=" + url);
                    } else {
                        // On error the body is replaced by an empty string and only the client's
                        // status is sent.
                        replyWithStatus(JsBridgeHandler.this,
                            callbackId,
                            false,
                            status,
                            "");
                        Logger.debug("JsInterface", "xlHttpRequest end error --url=" + url);
                    }
                }
            });
        }

        Logger.info("JsInterface", "xlHttpRequest: " + builder);
        requestManager.send(builder);
    }

    /**
     * Uses the same checks and the same file-backed reply as the cache-file path of httpRequest,
     * but always over OkHttp and with addClientHeaders false, so only the optional page cookie is
     * attached.
     */
    public void rawHttpRequest(JSONObject data, String callbackId) {

        if (data == null) {
            return;
        }
        String url;
        try {
            url = data.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Logger.debug("JsInterface", "xlHttpRequestRaw start --url=" + url);

        LanleLioClient.RequestBuilder builder = LanleLioClient.newOkHttpRequest(url);

        // 添加请求头
        applyRequestHeaders(builder, url, data, false);
        String cachefile = LanleLioClient.newCacheFile(url).getAbsolutePath();
        builder.setFilePath(cachefile);
        builder.setFileCallback(new LanleLioClient.FileResultCallback() {
            @Override
            public void onFileResult(int error, int status, String key, String errMsg) {
                boolean isSuccess = error == 0;
                JsCall call = new JsScriptResponse.Builder()
                    .setUrl(callbackId)
                    .setSuccess(isSuccess)
                    .setStatus(isSuccess ? 200 : status)
                    .setResponseKey(key)
                                  .setErrorMsg(errMsg)
                    .setRequest(getHost())
                                  .build();
                call.prepare();
                replyRawRequest(JsBridgeHandler.this, call);
                Logger.debug("JsInterface", "xlHttpRequestRaw end isSuccess = " + isSuccess + " --url=" + url);
            }
        });

        Logger.info("JsInterface", "xlHttpRequestRaw: " + builder);
        requestManager.send(builder);
    }

    /**
     * The JsScriptResponse built here has no interface name, so its buildScript falls back to the
     * plain JsCall script and responseText is sent inline.
     */
    public final void sendResultCallback(String callbackId,
        boolean isSuccess,
        int status,
        String result) {
        Map<String, Object> params = new HashMap<>();
        params.put("isSuccess", isSuccess);
        params.put("responseText", result);
        params.put("status", status);
        JsCall call = new JsScriptResponse(callbackId);
        call.setParams(params);
        call.prepare();
        evaluateCallback(call);
    }

    /**
     * Downloads url into a cache file with the full header set and replies through replyDownload.
     */
    public void downloadFile(JSONObject data, String callbackId) {

        if (data == null) {
            return;
        }
        String url;
        try {
            url = data.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Logger.debug("JsInterface", "xlHttpRequestDownload start --url=" + url);

        LanleLioClient.RequestBuilder builder = LanleLioClient.newOkHttpRequest(url);

        // 添加请求头
        applyRequestHeaders(builder, url, data, true);
        String cacheFile = LanleLioClient.newCacheFile(url).getAbsolutePath();
        builder.setFilePath(cacheFile);
        builder.setFileCallback(new LanleLioClient.FileResultCallback() {
            @Override
            public void onFileResult(int retCode, int httpCode, String filePath, String fileKey) {
                boolean isSuccess = retCode == 0;
                JsCall call = new JsScriptResponse.Builder()
                    .setUrl(callbackId)
                    .setSuccess(isSuccess)
                    .setStatus(isSuccess ? 200 : httpCode)
                    .setResponseKey(filePath)
                    .setErrorMsg(fileKey)
                    .setRequest(getHost())
                    .build();
                call.prepare();
                replyDownload(JsBridgeHandler.this, call);
                Logger.debug("JsInterface", "xlHttpRequestDownload end isSuccess = " + isSuccess + " --url=" + url);
            }
        });

        Logger.info("JsInterface", "xlHttpRequestDownload: " + builder);
        requestManager.send(builder);
    }


    public static void replyDownload(JsBridgeHandler handler, JsExecutable response) {
        handler.evaluateCallback(response);
    }

    /**
     * Returns a cached response body as UTF-8 text for the key named in a JsScriptResponse script,
     * using the key directly as a file path. Any api name other than xlHttpRequestDownload returns
     * null, and so does an empty key. Because JsScriptResponse always passes that name, the
     * file-backed replies of httpRequest and rawHttpRequest are read back through here as well.
     */
    public static String readDownloadedContent(String apiName, String key) {
        if (!"xlHttpRequestDownload".equals(apiName)) {
            return null;
        }
        String content = null;
        if (!TextUtils.isEmpty(key)) {
            File file = new File(key);
            content = FileUtil.readText(file, "UTF-8");
            Logger.debug("JsInterface", "readResultContent: " + apiName + " key = " + key + " content = " + content);
        }
        return content;
    }
}
