/*
 * Keeps the app's current auth token and coordinates how it is loaded, replaced and attached to
 * requests. init reads the token saved in a file; a usable one becomes authInfo, and otherwise an
 * ensureToken call deferred during the read starts a new authorize. Token errors from responses
 * and device-id changes go through sendChangeTokenCall, which buffers calls that arrive within 500
 * ms of each other and then either refreshes or authorizes. Requests parked in blockedRequests are
 * sent again after a token request ends, and each new token passes through updateCurrentAuthInfo,
 * which saves it, cancels stale change calls and notifies listeners.
 */
package app.apihost;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xl.basic.network.auth.api.AuthTokenError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AppContext;
import app.auth.AuthProvider;
import app.auth.AuthResult;
import app.auth.ClientInfo;
import app.auth.HeaderProvider;
import app.context.AppContextHolder;
import app.io.FileUtil;
import logging.Logger;
import app.network.RequestDataListener;
import app.permission.ActivityUtils;
import app.request.AuthRequest;
import app.request.RequestBuilder;
import app.signing.RequestSigner;
import threading.MainHandler;
import app.util2.DateUtils;

/**
 * Abstract, so only a subclass can be created; state sits in public fields that the methods below
 * read and flip from several threads, with the AtomicBoolean flags together forming the busy state
 * that isBusy reports.
 */
public abstract class AuthManager extends AuthProvider {

    public static final String TAG = "xd";
    public static final String NIL_UUID = "00000000-0000-0000-0000-000000000000";
    @NonNull
    public final ClientInfo appInfo;
    public final AuthApi authProtocol;
    /**
     * Current token, null until a file read or a server reply supplies one; in this class it is
     * replaced only inside updateCurrentAuthInfo.
     */
    public AuthResult authInfo;
    public AppContext requestQueue;
    /**
     * Change-token calls that sendChangeTokenCall buffered because they came within 500 ms of the
     * previous one; processNextChange takes them out one live call at a time.
     */
    public final ConcurrentLinkedQueue<ChangeTokenCall> pendingChangeCalls = new ConcurrentLinkedQueue<>();
    /**
     * Posts to the main looper; carries the 50 ms consume retries and the 500 ms change-call
     * drain.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 是否需要强制自动注册 */
    public boolean needsAuthorize = false;
    /** 是否正在请求token */
    public volatile AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * True from the moment requestLoginApi enqueues a login until that request's success or error
     * callback runs.
     */
    public volatile AtomicBoolean loginInProgress = new AtomicBoolean(false);
    /**
     * Unlike localTokenLoading, stays true after the file read when a deferred ensureToken starts
     * an authorize, and is then cleared only by that token request's callbacks.
     */
    public volatile AtomicBoolean readingLocalToken = new AtomicBoolean(false);
    /**
     * Set when ensureToken arrives during the file read, so the end of the read knows to start
     * authorization.
     */
    public volatile AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    /** 是否正在读取本地保存的token */
    public volatile AtomicBoolean localTokenLoading = new AtomicBoolean(false);
    /**
     * Request builders parked through addBlockedRequest; released by consumeBlockedRequests, which
     * rebuilds or reloads them.
     */
    public volatile ConcurrentLinkedQueue<RequestBuilder<?>> blockedRequests = new ConcurrentLinkedQueue<>();
    public List<AuthProvider.AuthListener> authListeners = new CopyOnWriteArrayList<>();
    /**
     * Millisecond time of the last sendChangeTokenCall, used for the 500 ms burst check.
     */
    public long lastChangeTime = 0;
    /**
     * Created once and reused so its own removeCallbacks(this) can drop the duplicate posts that
     * repeated bursts leave on the handler.
     */
    public Runnable pendingChangeRunnable;
    /**
     * Created once and reused for the same reason: when it runs it removes its other queued posts,
     * so several scheduleConsume calls collapse into one polling loop.
     */
    public Runnable consumeBlockedRunnable;
    public CopyOnWriteArrayList<AuthProvider.TokenErrorListener> tokenStateListeners = new CopyOnWriteArrayList<>();
    /**
     * Makes init start the file read only on the first call.
     */
    public boolean initialized = false;
    public LoginStatusStore tokenStore;

    public AuthManager(@NonNull ClientInfo appInfo, @NonNull AuthApi authProtocol, AppContext requestQueue) {
        this.appInfo = appInfo;
        this.authProtocol = authProtocol;
        this.requestQueue = requestQueue;
    }

    @Override
    public void init() {
        // Second and later calls return at once without reading the file again.
        if (initialized) {
            return;
        }
        initialized = true;
        readLocalToken();
    }

    @Override
    public void addAuthListener(AuthProvider.AuthListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are ignored; the copy-on-write list lets notifyAuthListeners iterate while
        // listeners are added or removed.
        if (authListeners.contains(listener)) {
            return;
        }
        authListeners.add(listener);
    }

    @Override
    public void removeAuthListener(AuthProvider.AuthListener listener) {
        if (listener == null) {
            return;
        }
        authListeners.remove(listener);
    }

    @Override
    public void refreshToken() {
        // 在主线程时切到后台线程执行
        if (ActivityUtils.isMainThread()) {
            requesting.set(true);
            MainHandler.runAsync(new Runnable() {
                @Override
                public void run() {
                    requestTokenRefresh();
                }
            });
        } else {
            requestTokenRefresh();
        }
    }

    @Override
    public void authorize() {
        // 在主线程时切到后台线程执行
        if (ActivityUtils.isMainThread()) {
            requesting.set(true);
            MainHandler.runAsync(new Runnable() {
                @Override
                public void run() {
                    startAuthorize();
                }
            });
        } else {
            startAuthorize();
        }
    }

    public Handler getHandler() {
        return mainHandler;
    }

    @Override
    public void ensureToken(boolean resetToken, boolean needsAuthorize) {
        // A reset always authorizes, even when a valid token is present.
        if (resetToken) {
            // resetToken为true表示需要重新走一下注册流程
            this.needsAuthorize = needsAuthorize;
            authorize();
        } else {
            // 正在读取本地token，把这次请求暂存，等读取完成后再处理
            if (localTokenLoading.get()) {
                pendingRefresh.set(true);
                return;
            }
            // hasValidToken being true guarantees authInfo is non-null here; a valid token whose
            // isLoggedIn is false still leads to authorize with the given flag.
            if (hasValidToken() && authInfo.isLoggedIn()) {
                return;
            } else {
                this.needsAuthorize = needsAuthorize;
                authorize();
            }
        }
    }

    @Override
    public void requestLoginApi(int method, String realUrl, JSONObject request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String tag) {
        Logger.d(TAG, "requestLoginApi: " + realUrl);
        // The caller's listeners are wrapped so loginInProgress is cleared before they see the
        // result, and scheduleConsume then waits until nothing is busy before releasing blocked
        // requests.
        AuthRequest authRequest = new AuthRequest(method, realUrl, request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 登录请求结束，释放被阻塞的请求
                loginInProgress.set(false);
                listener.onResponse(response);
                scheduleConsume();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 登录请求结束，释放被阻塞的请求
                loginInProgress.set(false);
                errorListener.onErrorResponse(error);
                scheduleConsume();
            }
        }, requestQueue.getConfig().getAppKey(), requestQueue);
        authRequest.setRequestTag(tag);
        authRequest.setShouldCache(false);
        // Volley policy of a 5000 ms timeout, zero retries and a backoff multiplier of 1, so a
        // failed login is reported once instead of being resent.
        authRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        // Set before addRequest, so the callback that clears it always comes after it.
        loginInProgress.set(true);
        getRequestQueue().addRequest(authRequest);
    }

    @Override
    public void applyAuthInfo(AuthResult token) {
        // Only a token with both an access and a refresh token is accepted and written to the
        // file; anything else is dropped without notice.
        if (token != null && !TextUtils.isEmpty(token.getToken()) && !TextUtils.isEmpty(token.getRefreshToken())) {
            updateCurrentAuthInfo(token, true, "");
        }
    }

    @Override
    public void requestLogin(int method, String realUrl, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        requestLoginApi(method, realUrl, jsonObject, listener, errorListener, "");
    }


    @Nullable
    @Override
    public String getValidAuthToken() {
        // isAuthEnabled returns true in this class, so the result depends on authInfo unless a
        // subclass overrides it.
        if (authInfo == null || authInfo.isInvalid() || !isAuthEnabled()) {
            return null;
        }
        return authInfo.getToken();
    }

    @Nullable
    @Override
    public RequestSigner getAuthSigner() {
        // Returns a signer only for a usable token; getRequestSigner falls back to one built from
        // the app's sign key.
        if (authInfo == null || authInfo.isInvalid() || !isAuthEnabled()) {
            return null;
        }
        return authInfo.getSigner();
    }

    @Nullable
    @Override
    public AuthResult getAuthInfo() {
        return authInfo;
    }

    @Override
    public boolean isBusy() {
        // scheduleConsume polls this, so blocked requests wait while any token request, file read
        // or login is still running.
        return requesting.get() || readingLocalToken.get() || localTokenLoading.get() || loginInProgress.get();
    }

    @Override
    public boolean isAuthEnabled() {
        return true;
    }

    @Override
    public void checkBindDeviceIdChange() {
        // With no token there is nothing bound to compare against.
        if (authInfo == null) return;
        String bindDeviceId = authInfo.getDeviceId();
        String currentDeviceId = getDeviceId();
        // Objects.equals treats two nulls as equal, while a null bound id against a non-null
        // current id counts as a change; the new call carries the current token as expiredToken,
        // so it is skipped once that token has been replaced.
        if (!Objects.equals(bindDeviceId, currentDeviceId)) {
            Logger.d(TAG, "checkBindDeviceIdChange: " + currentDeviceId + " old: " + bindDeviceId);
            ChangeTokenCall call = new ChangeTokenCall();
            call.expiredToken = getAuthToken();
            sendChangeTokenCall(call);
        }
    }

    @Override
    public void applyAuthHeader(Request<?> request) {
        if (request == null) return;
        if (!isAuthEnabled()) return;
        String token = getValidAuthToken();
        // Only requests implementing RequestDataListener get a header here, and they always get
        // one: the valid token, or NIL_UUID when none is usable.
        if (request instanceof RequestDataListener) {
            ((RequestDataListener) request).onHeaderAdded(getAuthHeaderName(), TextUtils.isEmpty(token) ? NIL_UUID : token);
        }
    }

    @Override
    public HeaderProvider getHeaderProvider() {
        return getQueueRef().getHeaderProvider();
    }

    @Override
    public AuthProvider.TokenStatusStore getTokenStore() {
        // Built on first use and kept for later calls.
        if (tokenStore == null) {
            tokenStore = new LoginStatusStore();
        }
        return tokenStore;
    }

    @Override
    public void addTokenErrorListener(AuthProvider.TokenErrorListener listener) {
        if (listener == null) return;
        // Unlike addAuthListener there is no duplicate check, so a listener added twice is called
        // twice for each error.
        tokenStateListeners.add(listener);
    }

    @Override
    public void removeTokenErrorListener(AuthProvider.TokenErrorListener listener) {
        if (listener == null) return;
        tokenStateListeners.remove(listener);
    }

    @Override
    public RequestSigner getRequestSigner() {
        // A token's own signer is preferred; without a usable token requests are signed with the
        // app's sign key.
        RequestSigner requestSigner = getAuthSigner();
        if (requestSigner == null) {
            requestSigner = new RequestSigner(appInfo.getSignKey());
        }
        return requestSigner;
    }


    @Override
    public <T> VolleyError checkResponseError(T next, String ua, Map<String, String> map) {
        return authProtocol.checkResponse(next, ua, map);
    }


    public String getAuthToken() {
        // Unlike getValidAuthToken this returns the token even when it is marked invalid; change
        // calls and token requests rely on that to name the token being replaced.
        if (authInfo == null) {
            return null;
        }
        return authInfo.getToken();
    }

    public boolean hasValidToken() {
        if (authInfo == null || authInfo.isInvalid() || !isAuthEnabled()) {
            return false;
        }
        return !TextUtils.isEmpty(authInfo.getToken());
    }


    /**
     * Maps each token string to an AuthResult built from it, so the login state of any token seen
     * so far can be looked up later; no entry is removed in this class.
     */
    public static class LoginStatusStore implements AuthProvider.TokenStatusStore {
        public ConcurrentHashMap<String, AuthResult> tokenStatusMap = new ConcurrentHashMap<>();

        @Override
        public void updateTokenLoginStatus(AuthResult tokenInfo) {
            if (tokenInfo == null) return;
            String token = tokenInfo.getToken();
            if (TextUtils.isEmpty(token)) return;
            //对象复制
            AuthResult parse = AuthResult.fromJson(tokenInfo.toJson());
            if (parse == null) return;
            String userId = null;
            if (parse.getUserInfo() != null) {
                userId = parse.getUserInfo().optString("user");
            }
            Logger.d(TAG, "updateTokenLoginStatus: user = " + userId);
            // An update for the same token string overwrites its earlier entry.
            tokenStatusMap.put(token, parse);
        }

        @Override
        public boolean isTokenLoggedIn(String token) {
            if (TextUtils.isEmpty(token)) {
                return false;
            }
            AuthResult authResult = tokenStatusMap.get(token);
            return isLoggedIn(authResult);
        }

        @Override
        public boolean isLoggedIn(AuthResult tokenInfo) {
            if (tokenInfo == null || tokenInfo.getUserInfo() == null) return false;
            JSONObject data = tokenInfo.getUserInfo();
            if (!data.has("user")) {
                return false;
            }
            String userId = data.optString("user");
            // Logged in needs a "user" key whose value is not empty, "0" or "-1"; for example
            // {"user":"123"} gives true and {"user":"0"} gives false.
            return !TextUtils.isEmpty(userId) && !"0".equals(userId) && !"-1".equals(userId);
        }
    }

    /**
     * 读取本地文件里保存的token
     */
    public final void readLocalToken() {
        // Both flags go up together; localTokenLoading drops when the file is read,
        // readingLocalToken only when nothing further is started.
        Logger.d(TAG, "readLocalTokenImpl: start");
        localTokenLoading.set(true);
        readingLocalToken.set(true);
        MainHandler.runAsync(new Runnable() {
            @Override
            public void run() {
                AuthResult localAuth;
                boolean tokenAvailable = false;
                localAuth = AuthManager.this.readLocalAuthInfo();
                // The file token is used only if nothing, such as a server reply, set authInfo
                // while the file was being read.
                if (localAuth != null && authInfo == null) {
                    // Times are in seconds; the token counts only if DateUtils.isSameDay accepts
                    // its create time with now and now is strictly before its expire time, so with
                    // an expire time of 1000 a read at second 1000 rejects it.
                    long timestamp = System.currentTimeMillis() / 1000;
                    tokenAvailable = DateUtils.isSameDay(localAuth.getCreateTime(), timestamp)
                            && timestamp < localAuth.getExpireTime();
                    if (tokenAvailable) {
                        // Not written back, since it was just read from that file.
                        updateCurrentAuthInfo(localAuth, false, "");
                    }
                }
                // Cleared before the checks below, so ensureToken calls made from here on are no
                // longer deferred.
                localTokenLoading.set(false);
                Logger.d(TAG, "readLocalTokenImpl: finish - " + authInfo);
                if (!tokenAvailable) {
                    // 先判断是否存在有效token，因为可能外部已经请求了token
                    if (!hasValidToken() && pendingRefresh.get()) {
                        AuthManager.this.ensureToken(true, false);
                    } else {
                        readingLocalToken.set(false);
                    }
                } else {
                    readingLocalToken.set(false);
                    // Blocked requests are rebuilt and sent now that the loaded token is current.
                    consumeBlockedRequests(false);
                }
            }
        });
    }

    /**
     * 从本地文件读取token
     */
    public AuthResult readLocalAuthInfo() {
        // A missing or empty file gives null, and a JSON parse error leaves info null after
        // printing the stack trace.
        File file = getAuthFile();
        String data = FileUtil.readText(file, "UTF-8");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AuthResult info = null;
        try {
            JSONObject json = new JSONObject(data);
            info = AuthResult.fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Records lacking a token or refresh token are returned as parsed; only complete ones are
        // marked as coming from the file.
        if (info == null || TextUtils.isEmpty(info.getToken()) || TextUtils.isEmpty(info.getRefreshToken())) {
            return info;
        }
        info.setFromLocal(true);
        return info;
    }

    /**
     * 更新最新token信息
     *
     * @param newAuthInfo    API返回的用于认证的信息
     * @param needUpdateFile 是否更新文件保存的token
     */
    public synchronized void updateCurrentAuthInfo(@NonNull AuthResult newAuthInfo, boolean needUpdateFile, String msg) {
        // Synchronized so concurrent updates replace authInfo and record replaced tokens one at a
        // time.
        AuthResult oldToken = authInfo;
        // 新token记录被替换的旧token
        if (oldToken != null && !Objects.equals(oldToken.getToken(), newAuthInfo.getToken())) {
            newAuthInfo.setReplacedToken(oldToken.getToken());
        }
        Logger.d(TAG, "updateCurrentAuthInfo: " + newAuthInfo + " old: " + oldToken);

        authInfo = newAuthInfo;
        // The login-status store is updated before listeners hear of the new token.
        getTokenStore().updateTokenLoginStatus(newAuthInfo);

        if (needUpdateFile) {
            // The runnable saves whatever authInfo holds when it runs, which may already be a
            // newer token than the one passed in.
            MainHandler.runAsync(new Runnable() {
                @Override
                public void run() {
                    if (authInfo != null) {
                        saveAuthInfo(authInfo);
                    }
                }
            });
        }
        // Stale change calls are cancelled before listeners are told, so none of them can start
        // another request for the token just replaced.
        cancelMatchingCalls(authInfo);
        notifyAuthListeners(authInfo, msg);
    }

    public AppContext getRequestQueue() {
        return getQueueRef();
    }

    public AppContext getQueueRef() {
        return requestQueue;
    }

    @Override
    public void addBlockedRequest(RequestBuilder<?> request) {
        if (request == null) return;
        Logger.d(TAG, "addBlockedRequest: " + request.getUrl());
        blockedRequests.add(request);
    }


    /**
     * 处理api请求因为token过期或无效等原因导致的错误
     * 触发换取新token的流程，并回调以改变UI状态
     **/
    @Override
    public void handleRequestAuthTokenError(VolleyError volleyError) {
        // Only errors whose cause is an AuthTokenError are handled; all others return at once.
        if (volleyError == null || !(volleyError.getCause() instanceof AuthTokenError)
                || !isAuthEnabled()) {
            return;
        }
        AuthTokenError error = (AuthTokenError) volleyError.getCause();
        Logger.d(TAG, "handleRequestAuthTokenError - AuthTokenError: " + error);
        // Captured before the listeners run, so the comparison below uses the token in place when
        // the error arrived.
        AuthResult token = authInfo;
        // Listeners hear every token error, including ones that do not ask for an automatic
        // refresh.
        if (!tokenStateListeners.isEmpty()) {
            for (final AuthProvider.TokenErrorListener listener : tokenStateListeners) {
                listener.onTokenError(error);
            }
        }
        if (!error.isNeedAutoRefreshToken()) {
            return;
        }
        // Only when the failing token is still the current one is it marked invalid and its file
        // deleted, so the next init cannot reload it; an error for an older token leaves the
        // current one alone.
        if (token != null && Objects.equals(token.getToken(), error.getToken())) {
            token.setInvalid(true);
            MainHandler.runAsync(new Runnable() {
                @Override
                public void run() {
                    clearSavedAuthInfo();
                }
            });
        }
        // getAuthToken still returns the invalid token, so changeToken refreshes rather than
        // authorizing from scratch.
        ChangeTokenCall call = new ChangeTokenCall();
        call.expiredToken = getAuthToken();
        sendChangeTokenCall(call);
    }

    public void startAuthorize() {
        // With delayed authorization the request waits for runWhenReady on the queue, and
        // requesting stays set meanwhile so change calls are skipped.
        if (appInfo.isDelayedAuthorize() && requestQueue != null) {
            requesting.set(true);
            requestQueue.runWhenReady(new Runnable() {
                @Override
                public void run() {
                    requestAuthorize();
                }
            });
        } else {
            requestAuthorize();
        }
    }

    public void requestTokenRefresh() {
        // The refresh request is always sent with the authorize flag true.
        String url = getHeaderProvider().buildUrl(authProtocol.getRefreshPath());
        requesting.set(true);
        requestToken(url, true, "requestTokenRefresh", new TokenResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "requestTokenRefresh - onErrorResponse: " + url + " error = " + error);
                requesting.set(false);
                readingLocalToken.set(false);
                pendingRefresh.set(false);
                requestAuthorize();
            }

            @Override
            public void onResponse(JSONObject response) {
                Logger.d(TAG, "requestTokenRefresh - onResponse: " + url);
                AuthResult auth = authProtocol.parseAuthResult(response);
                boolean success = false;
                // When the server omits a device id the account key is filled in, giving
                // checkBindDeviceIdChange a value to compare; an unparsable reply also falls back
                // to authorize.
                if (auth != null) {
                    if (TextUtils.isEmpty(auth.getDeviceId())) {
                        auth.setDeviceId(getAccountKey());
                    }
                    auth.setSource("Server");
                    success = true;
                    updateCurrentAuthInfo(auth, true, "");
                }
                requesting.set(false);
                readingLocalToken.set(false);
                pendingRefresh.set(false);
                if (success) {
                    // The blocked requests are resent as new builds, not reloaded.
                    consumeBlockedRequests(false);
                } else {
                    requestAuthorize();
                }
            }
        });
    }

    public void requestAuthorize() {
        final String url = getHeaderProvider().buildUrl(authProtocol.getAuthorizePath());
        requesting.set(true);
        // The current needsAuthorize value is sent, and the field is set to true right after
        // enqueueing, so later authorizations pass true unless ensureToken sets it again.
        requestToken(url, needsAuthorize, "requestAuthorize", new TokenResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d(TAG, "requestAuthorize - onErrorResponse: " + url + " error = " + error);
                requesting.set(false);
                readingLocalToken.set(false);
                // Even after a failure the blocked requests are resent, carrying whatever token is
                // present or none.
                consumeBlockedRequests(false);
            }

            @Override
            public void onResponse(JSONObject response) {
                Logger.d(TAG, "requestAuthorize - onResponse: " + url);
                AuthResult auth = authProtocol.parseAuthResult(response);
                if (auth != null) {
                    if (TextUtils.isEmpty(auth.getDeviceId())) {
                        auth.setDeviceId(getAccountKey());
                    }
                    auth.setSource("Server");
                    updateCurrentAuthInfo(auth, true, "");
                }
                pendingRefresh.set(false);
                requesting.set(false);
                readingLocalToken.set(false);
                // Success or not, blocked requests are released through reloadRequest rather than
                // fresh builds.
                consumeBlockedRequests(true);
            }
        });
        needsAuthorize = true;
    }

    /**
     * The current token, even an invalid one, goes to the protocol as the user key, and the
     * listener keeps it together with the device id for handling the reply.
     */
    public void requestToken(String url, boolean needsAuthorize, String tag, TokenResponseListener listener) {
        Logger.d(TAG, tag + ": " + url);
        requesting.set(true);
        String userKey = getAuthToken();
        final AuthRequest request = authProtocol.createTokenRequest(url, needsAuthorize, userKey, listener, requestQueue);
        request.setShouldCache(false);
        request.setAuthRequired(false);
        listener.setUserKey(userKey);
        listener.setAccountKey(getDeviceId());
        getRequestQueue().addRequest(request);
    }

    /**
     * onAuthReady is signalled on every call, even when no request is blocked; the draining itself
     * runs on MainHandler's executor.
     */
    public void consumeBlockedRequests(boolean needReload) {
        final boolean reload = needReload;
        if (requestQueue != null) {
            requestQueue.onAuthReady();
        }
        if (blockedRequests.isEmpty()) {
            return;
        }
        Logger.d(TAG, "consumeBlockedRequests: size = " + blockedRequests.size());
        MainHandler.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                consumeBlockedRequestsImpl(reload);
            }
        });
    }

    /**
     * Polls until the queue is empty, so requests blocked while draining are sent in the same
     * pass.
     */
    public void consumeBlockedRequestsImpl(boolean needReload) {
        if (blockedRequests.isEmpty()) {
            return;
        }
        Logger.d(TAG, "consumeBlockedRequestsImpl: size = " + blockedRequests.size());
        RequestBuilder<?> next;
        do {
            next = blockedRequests.poll();
            if (next == null) {
                break;
            }
            // Reload hands the builder back to the queue; otherwise a fresh request is built from
            // it and added.
            if (needReload) {
                getRequestQueue().reloadRequest(next);
            } else {
                getRequestQueue().addRequest(next.build());
            }
        } while (next != null);
    }

    /**
     * 登录请求结束后，空闲时释放被阻塞的请求
     */
    public void scheduleConsume() {
        // With nothing blocked, no polling loop is started.
        if (blockedRequests.isEmpty()) {
            return;
        }
        if (consumeBlockedRunnable == null) {
            consumeBlockedRunnable = new Runnable() {
                @Override
                public void run() {
                    // Removing its own pending posts first collapses repeated scheduleConsume
                    // calls into one loop, which then checks every 50 ms until isBusy is false.
                    getHandler().removeCallbacks(this);
                    if (!isBusy()) {
                        consumeBlockedRequests(false);
                    } else {
                        getHandler().postDelayed(this, 50);
                    }
                }
            };
        }
        getHandler().postDelayed(consumeBlockedRunnable, 50);
    }


    /**
     * 适当缓冲重新注册/认证的注册操作
     *
     * @param call 换取新token的操作
     */
    public synchronized void sendChangeTokenCall(@NonNull ChangeTokenCall call) {
        // Calls close together are merged so a burst of token errors starts at most one request
        // per drain.
        Logger.d(TAG, "sendChangeTokenCall: " + call);
        long currentTime = System.currentTimeMillis();
        call.timestamp = currentTime;
        // With no usable token and nothing buffered the call runs at once.
        if (TextUtils.isEmpty(getValidAuthToken()) && pendingChangeCalls.isEmpty()) {
            lastChangeTime = currentTime;
            changeToken(call);
            return;
        }
        // Example: calls at 1000 and 1300 ms differ by 300, so the second is buffered and a drain
        // is posted for 1800; a third at 1600 is buffered too, and the drain at 1800 removes the
        // later post and runs the oldest live call. lastChangeTime moves on every call, so a
        // steady stream under 500 ms apart keeps buffering.
        long diff = currentTime - lastChangeTime;
        lastChangeTime = currentTime;
        if (diff < 500) {
            // 间隔时间小于0.5s，缓冲任务
            synchronized (pendingChangeCalls) {
                pendingChangeCalls.add(call);
            }
            if (pendingChangeRunnable == null) {
                pendingChangeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getHandler().removeCallbacks(this);
                        MainHandler.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                drainPendingChange(AuthManager.this);
                            }
                        });
                    }
                };
            }
            getHandler().postDelayed(pendingChangeRunnable, 500);
        } else {
            // 间隔时间大于0.5s，清空缓冲任务只做最新的请求
            synchronized (pendingChangeCalls) {
                pendingChangeCalls.clear();
            }
            changeToken(call);
        }
    }

    public final synchronized void changeToken(@NonNull ChangeTokenCall call) {
        // While a token request is in flight the call is dropped, not queued.
        if (requesting.get()) {
            Logger.d(TAG, "changeTokenImpl: Skip Cause: Requesting - " + authInfo + " call = " + call);
            return;
        }
        // If the current token already replaced the call's expired token, the work is done and the
        // call is dropped.
        if (!TextUtils.isEmpty(call.expiredToken) && authInfo != null
                && Objects.equals(authInfo.getReplacedToken(), call.expiredToken)) {
            Logger.d(TAG, "changeTokenImpl: Skip Cause: ReplacedToken - " + authInfo + " call = " + call);
            return;
        }
        Logger.d(TAG, "changeTokenImpl: request - " + authInfo + " call = " + call);
        // Any token, even an invalid one, leads to a refresh; only an empty token leads to
        // authorize.
        if (!TextUtils.isEmpty(getAuthToken())) {
            refreshToken();
        } else {
            authorize();
        }
    }

    public static void drainPendingChange(AuthManager manager) {
        manager.processNextChange();
    }

    /**
     * Cancelled calls are discarded until one live call is run; the calls behind it stay buffered
     * for a later drain.
     */
    public final void processNextChange() {
        ChangeTokenCall next;
        do {
            next = pendingChangeCalls.poll();
            if (next == null) {
                return;
            }
            if (!next.isCancelled()) {
                changeToken(next);
                return;
            }
        } while (true);
    }

    /**
     * Listeners are called on a snapshot, so one that adds or removes listeners during the
     * callback does not change this round.
     */
    public final void notifyAuthListeners(AuthResult token, String reason) {
        if (authListeners.isEmpty()) {
            return;
        }
        List<AuthProvider.AuthListener> listeners = new ArrayList<>(authListeners);
        for (AuthProvider.AuthListener listener : listeners) {
            listener.onAuthChanged(token, reason);
        }
    }

    /**
     * Matching is by the new token's replaced token; when that is null, calls whose expiredToken
     * is also null are cancelled too.
     */
    public final void cancelMatchingCalls(@NonNull AuthResult token) {
        synchronized (pendingChangeCalls) {
            for (ChangeTokenCall call : pendingChangeCalls) {
                if (Objects.equals(token.getReplacedToken(), call.expiredToken)) {
                    call.setCancelled(true);
                }
            }
        }
    }

    public void setRequestQueue(AppContext requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void clearSavedAuthInfo() {
        File file = getAuthFile();
        Logger.d(TAG, "clearSavedAuthInfo: " + file.getName());
        // A missing file is left alone; deletion is how a token that failed on the server is kept
        // from being reloaded by readLocalToken.
        if (file.exists()) {
            file.delete();
        }
    }

    public void saveAuthInfo(AuthResult info) {
        if (info == null) return;
        File file = getAuthFile();
        Logger.d(TAG, "saveAuthInfo: " + file.getName());
        // Overwrites the whole file with the token's JSON form.
        FileUtil.writeText(file.getAbsolutePath(), info.toJson().toString(), false);
    }

    public void addAuthHeader(Map<String, String> headerMap) {
        if (!isAuthEnabled()) {
            return;
        }
        // Unlike applyAuthHeader, no header is added when there is no valid token.
        String token = getValidAuthToken();
        if (!TextUtils.isEmpty(token)) {
            headerMap.put(getAuthHeaderName(), token);
        }
    }

    public final String getAuthHeaderName() {
        return authProtocol.getAuthHeaderName();
    }

    public String getDeviceId() {
        return appInfo.getDeviceId();
    }

    public File getAuthFile() {
        // The file lives in the app's files directory, named by the app name; for example the name
        // "main" gives "main_xl_auth_token.json".
        String fileName = appInfo.getName() + "_";
        return new File(AppContextHolder.getContext().getFilesDir(), fileName + "xl_auth_token.json");
    }

    /**
     * One request to replace a token: expiredToken names the token to replace, timestamp is set by
     * sendChangeTokenCall, and cancelled is set by cancelMatchingCalls when a newer token already
     * replaced it.
     */
    public static class ChangeTokenCall {

        public volatile boolean cancelled;
        public long timestamp;
        public String expiredToken;


        public synchronized boolean isCancelled() {
            return cancelled;
        }

        public synchronized void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public String toString() {
            return "ChangeTokenCall{" +
                    "mExpireToken='" + expiredToken + '\'' +
                    '}';
        }
    }

    /**
     * One object receives both the success and the error callback of a token request; requestToken
     * fills in the user key and account key before enqueueing it.
     */
    public static abstract class TokenResponseListener
            implements Response.Listener<JSONObject>, Response.ErrorListener {
        public String accountKey;
        public String userKey;

        public String getAccountKey() {
            return accountKey;
        }

        public void setAccountKey(String accountKey) {
            this.accountKey = accountKey;
        }

        public String getUserKey() {
            return userKey;
        }

        public void setUserKey(String userKey) {
            this.userKey = userKey;
        }
    }

}
