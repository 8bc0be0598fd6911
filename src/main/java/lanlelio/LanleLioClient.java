/*
 * Builds HTTP requests, sends them through one of two transports, and keeps a cache directory of
 * downloaded files. The static factories return an OkHttp or Volley RequestBuilder set to GET.
 * Callers configure it and hand it to send, which runs execute on the main thread after filling in
 * this client's AppContext if the builder has none. Each transport reports back through
 * deliverResponse or deliverError, which turn the outcome into ResponseCallback and
 * FileResultCallback calls. Because setBody encrypts at call time, setEncryptType must come before
 * setBody.
 */
package lanlelio;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util3.ByteCodec;

import app.hash.Md5Util;

import crypto.Crypto;

import logging.Logger;

import app.context.AppContextHolder;

import threading.MainHandler;

import org.json.JSONObject;

import app.client.AppContext;

public class LanleLioClient {

    public static final String TAG = "LanleLioClient";
    /**
     * Returns a path only; neither the file nor the cache directory is created here. The name is
     * the hex MD5 of the URL plus the current time in milliseconds, as in http_<md5>_<millis>, so
     * two calls for one URL in different milliseconds give different files.
     */
    public static File newCacheFile(String url) {
        String md5 = Md5Util.stringDigestHex(url);

        String filePrefix = "http_" + md5 + "_" + System.currentTimeMillis();

        return new File(getCacheDir(), filePrefix);
    }

    public static final String COOKIE = "Cookie";
    public static final String REFERER = "Referer";
    public static final String USER_AGENT = "User-Agent";

    public AppContext client;

    /**
     * LanleLio 缓存目录，清理修改时间超过五分钟的缓存文件
     */
    public static class CacheDir{

        /**
         * cleanupIfDue compares this against SystemClock.elapsedRealtime, so any value stored here
         * must come from that clock; 0 lets the next check run.
         */
        public static long lastCleanupTime = 0L;

        public static long getLastCleanupTime() {
            return lastCleanupTime;
        }

        /**
         * Uses the app's external cache when external storage is mounted or not removable, and
         * falls back to the internal cache when that lookup gives null. The LanleLio subdirectory
         * is only named here, not created.
         */
        public static File getDirectory() {
            File appCacheDir = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                appCacheDir = AppContextHolder.getContext().getExternalCacheDir();
            }

            if (null == appCacheDir) {
                appCacheDir = AppContextHolder.getContext().getCacheDir();
            }
            return new File(appCacheDir, "LanleLio");
        }

        public static void cleanup() {
            deleteExpired();
        }

        /**
         * The check runs later on the main thread via MainHandler. It skips cleanup when the last
         * recorded time is under 30 seconds old: with lastCleanupTime at 100000 and
         * elapsedRealtime at 120000, the gap of 20000 ms is below 30000, so nothing is deleted.
         */
        public static void cleanupIfDue() {

            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    long lastTime = getLastCleanupTime();
                    if (lastTime > 0) {
                        if (SystemClock.elapsedRealtime() - lastTime < 30 * 1000L) {
                            return;
                        }
                    }
                    cleanup();
                }
            });
        }

        /**
         * Synchronized on CacheDir so that two callers never walk and delete the same listing at
         * once. Subdirectories are left alone, and a missing directory or an empty listing does
         * nothing.
         */
        public static synchronized void deleteExpired() {

            File cacheDir = getDirectory();
            if (cacheDir.exists()) {
                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0) {

                    long currentSecond = System.currentTimeMillis();

                    for (File file : files) {

                        //判断本地文件的最后修改时间与当前时间的跨度
                        if (file.isFile()) {
                            // A file changed six minutes ago gives a gap of 360000 ms, which is
                            // over 300000, so it is deleted; one changed four minutes ago stays.
                            // The result of delete is ignored.
                            if ((currentSecond - file.lastModified() > 300 * 1000L)) {
                                file.delete();
                            }

                        }
                    }

                }
            }

        }
    }

    public LanleLioClient() {
    }

    public static File getCacheDir() {
        return CacheDir.getDirectory();
    }


    public static RequestBuilder newVolleyRequest(String url) {
        return VolleyRequest.createGet(url);
    }

    public static RequestBuilder newOkHttpRequest(String url) {

        return OkHttpRequest.createGet(url);
    }


    /**
     * 发送消息
     *
     * @param requestBuilder 请求相关内容
     */
    public void send(final RequestBuilder requestBuilder) {

        // send returns before the request starts. A client already on the builder is kept; only a
        // null one is replaced, and the replacement may itself be null.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null == requestBuilder.getClient()) {
                    requestBuilder.setClient(getClient());
                }
                requestBuilder.execute();
            }
        });
    }

    /**
     * Subclasses supply execute and must end every request with deliverResponse or deliverError.
     * Most setters return this for chaining.
     */
    public abstract static class RequestBuilder {

        public static final int ENCRYPT_NONE = 0;
        public static final int ENCRYPT_ENABLED = 1;

        public String mUrl;
        public String mFilePath;
        public String mMethod;
        public AppContext client;

        public HashMap<String, String> mHeaders = new HashMap<>();
        public int mTimeout = 30000;
        public String mBodyContent;
        /**
         * setBody reads this when the body is stored and deliverResponse reads it when the reply
         * arrives, so it must be set first and left unchanged until delivery.
         */
        public int encryptType = ENCRYPT_NONE;

        /**
         * @param callback 请求回调
         * @return 当前对象
         */
        public RequestBuilder setCallback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public LanleLioClient.ResponseCallback callback;
        public LanleLioClient.FileResultCallback fileCallback;

        /**
         * 设置请求body是否进行加密处理
         *
         * @param encryptType 加密标记
         */
        public void setEncryptType(int encryptType) {
            this.encryptType = encryptType;
        }

        /**
         * @param bodyContent 客户端请求JSON Body
         * @return RequestBuilder
         */
        public RequestBuilder setBody(String bodyContent) {
            // If Crypto.encrypt throws, the error is only logged and mBodyContent keeps its
            // earlier value. Any type other than ENCRYPT_ENABLED stores the text unchanged.
            if (encryptType == ENCRYPT_ENABLED) {
                try {
                    mBodyContent = Crypto.encrypt(bodyContent);
                } catch (Exception e) {

                    Logger.log(TAG, "Encrypt Exception:" + e.getLocalizedMessage());
                }
            } else if (encryptType == ENCRYPT_NONE) {
                mBodyContent = bodyContent;
            } else {

                mBodyContent = bodyContent;
            }

            return this;
        }

        public RequestBuilder addHeader(String name, String value) {

            // A null or empty name or value is dropped. A repeated name replaces the earlier
            // value, and names match case-sensitively.
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(name)) {
                mHeaders.put(name, value);
            }

            return this;
        }

        public RequestBuilder setTimeout(int mTimeout) {
            this.mTimeout = mTimeout;
            return this;
        }

        public RequestBuilder setClient(AppContext client) {
            this.client = client;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public boolean hasHeader(String name) {
            return mHeaders.containsKey(name);
        }

        public RequestBuilder setMethod(String method) {
            this.mMethod = method;
            return this;
        }

        public RequestBuilder addHeaders(Map<String, String> headers) {
            // Unlike addHeader, this copies every entry without filtering and overwrites existing
            // keys.
            mHeaders.putAll(headers);

            return this;
        }

        @SuppressWarnings("WeakerAccess")
        public AppContext getClient() {
            return client;
        }

        @Override
        public String toString() {
            return "RequestBuilder{" +
                    "mUrl='" + mUrl + '\'' +
                    ", mMethod='" + mMethod + '\'' +
                    ", mDataEncryptType='" + encryptType + '\'' +
                    ", mHeaders=" + mHeaders +
                    ", mTimeout=" + mTimeout +
                    ", mBodyContent='" + mBodyContent + '\'' +
                    '}';
        }

        public RequestBuilder setFileCallback(FileResultCallback callback) {
            fileCallback = callback;
            return this;
        }

        public void setFilePath(String filePath) {
            mFilePath = filePath;
        }

        /**
         * 返回请求的Url地址
         */
        public String getUrl() {
            return mUrl;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public abstract void execute();

        /**
         * 这里使用CallSuper注解
         * 子类重写这里的地方最好调用下下super
         */
        @CallSuper
        public void deliverResponse(int clientCode, int httpCode, String response) {
            if (null == callback) {
                return;
            }

            // Parses the reply as JSON and decrypts its data field only when ret is 0. Any other
            // ret, or a missing one read as -1, passes the raw JSON through, and an empty response
            // skips parsing.
            if (encryptType == ENCRYPT_ENABLED) {
                try {
                    if (!ByteCodec.isEmpty(response)) {
                        JSONObject responseJson = new JSONObject(response);
                        int ret = responseJson.optInt("ret", -1);
                        if (ret == 0) {

                            String decryptString = responseJson.optString("data");

                            response = Crypto.decrypt(decryptString);
                        }
                    }
                } catch (Exception e) {

                    Logger.log(TAG, "Decrypt Exception" + e.getLocalizedMessage());
                    // Bad JSON or a decrypt failure replaces the caller's codes with -1 and 999
                    // and a null body.
                    callback.onResult(-1, 999, null);
                    return;
                }

                callback.onResult(clientCode, httpCode, response);
            } else {

                callback.onResult(clientCode, httpCode, response);
            }
        }

        /**
         * 这里使用CallSuper注解
         * 子类重写这里的地方最好调用下下super
         */
        @CallSuper
        public void deliverError(int clientCode, int statusCode, String data, String msg) {

            // Both callbacks may fire for one error; only the file callback gets the path and msg.
            if (null != callback) {
                callback.onResult(clientCode, statusCode, data);
            }

            if (null != fileCallback) {
                fileCallback.onFileResult(clientCode, statusCode, mFilePath, msg);
            }
        }
    }

    public interface ResponseCallback {

        /**
         * @param clientCode 客户端代码
         * @param httpCode   HTTP状态代码
         * @param data       服务器返回数据
         */
        void onResult(int clientCode, int httpCode, @Nullable String data);
    }


    public interface FileResultCallback {

        /**
         * @param clientCode 客户端代码
         * @param httpCode   HTTP状态代码
         * @param filePath   文件路径
         * @param errorMsg   错误信息 错误消息
         */
        void onFileResult(int clientCode, int httpCode, @Nullable String filePath, String errorMsg);
    }

    public AppContext getClient() {
        return client;
    }

    public void setClient(AppContext client) {
        this.client = client;
    }
}
