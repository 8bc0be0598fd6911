/*
 * Exposes a single shared auth helper over the auth client of an environment looked up by a fixed
 * key. It answers login and token queries, turns server JSON into `AuthResult` objects and saves
 * them, and sends signed requests either through the environment's request queue or the auth
 * client. Callbacks are adapted to RxJava. As a login and token-error listener it drains queued
 * tasks after login and reacts to specific token error codes, recording kick-out time and sending
 * local broadcasts. The kick-out time, frozen and pending flags, frozen-notice time and task queue
 * are shared mutable fields. Token-error handling depends on `registerListeners` having been
 * called.
 */
package com.soldavik.android.core.xlauth;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.xl.basic.network.auth.api.AuthTokenError;

import auth.AuthClient;
import app.client.AuthResult;
import app.util.LocalBroadcasts;
import environment.EnvironmentProvider;
import threading.MainHandler;
import request.HttpRequest;
import network.ResponseCallback;
import network.SignedPayload;
import environment.AppEnvironment;
import request.AuthJsonRequest;
import request.RequestPayload;
import request.UrlBuilder;
import app.runonce.RunOnce;
import app.rx.AppSchedulers;
import signing.RequestSigner;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class XLAuthClientManager implements AuthClient.LoginListener, AuthClient.AuthErrorListener {

    /**
     * Wall-clock milliseconds of the last kick-out (code 50307); 0 means none since the last
     * reset.
     */
    public long lastKickOutTime = 0L;
    public boolean authPending = false;
    public boolean frozen = false;
    /**
     * Copy-on-write, so `runWhenLoggedIn` can add tasks while `onLogin` snapshots and clears the
     * list.
     */
    public List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    /**
     * `elapsedRealtime` milliseconds of the last frozen broadcast, used to throttle repeats.
     */
    public long lastFrozenNoticeTime = 0L;

    /**
     * Holder idiom: the instance is created on the first `getInstance` call, and JVM class
     * initialisation makes that creation happen once.
     */
    public static class InstanceHolder {
        public static final XLAuthClientManager INSTANCE = new XLAuthClientManager();
    }

    public static XLAuthClientManager getInstance() {
        return XLAuthClientManager.InstanceHolder.INSTANCE;
    }

    /**
     * A null listener silently drops the result; `deliverResponse` and `deliverVolleyError` below
     * behave identically.
     */
    public static void deliverSuccess(final ResponseCallback listener, final JSONObject response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    public static void deliverError(final ResponseCallback listener, final VolleyError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    public static void deliverResponse(final ResponseCallback listener, final JSONObject response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    public static void deliverVolleyError(final ResponseCallback listener, final VolleyError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    private void requestAsync(final String service, final String apiPath, final JSONObject body, final SingleEmitter checker) throws Exception {
        // A null body becomes "", which `sendAuthRequest` cannot parse, so the request then goes
        // out with a null payload.
        final String payload = body == null ? "" : body.toString();
        sendAuthRequest(service, apiPath, payload, null, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                checker.onSuccess(response);
            }

            @Override
            public void onError(VolleyError error) {
                checker.onError(error);
            }
        });
    }

    public boolean isLoggedIn() {
        return getSdkClient().getAuthClient().getTokenStore().isTokenValid(getToken());
    }

    /**
     * While a login is in progress, the same `RunOnce` wrapper is both queued for `onLogin` and
     * posted to the main handler after 5000 ms, whichever comes first. The timeout does not remove
     * it from `pendingTasks`. Otherwise the task runs immediately on the caller's thread, whether
     * or not a user is logged in.
     */
    public void runWhenLoggedIn(Runnable r) {
        if (r == null) {
            return;
        }
        if (getSdkClient().getAuthClient().isLoginInProgress()) {
            Runnable oneshot = RunOnce.wrap(r);
            pendingTasks.add(oneshot);
            getSdkClient().getAuthClient().addLoginListener(this);
            MainHandler.getHandler().postDelayed(oneshot, 5000L);
        } else {
            r.run();
        }
    }

    @Nullable
    public String getToken() {
        return getSdkClient().getAuthClient().getAccessToken();
    }

    public final String getDeviceId() {
        return getSdkClient().getDeviceInfo().getId();
    }

    /**
     * Clears the kick-out time and both flags together.
     */
    public void resetState() {
        resetKickOutTime();
        setFrozen(false);
        setAuthPending(false);
    }

    public void resetKickOutTime() {
        lastKickOutTime = 0L;
    }

    public void setAuthPending(boolean pending) {
        this.authPending = pending;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /**
     * Only code 50322 does anything, and this method never sets `frozen` itself. A broadcast is
     * skipped while frozen or within 2000 ms of the previous one: calls at 1000 and 2500 ms send
     * only one broadcast, because the 1500 ms gap is not over 2000.
     */
    public void handleErrorCode(int code) {
        if (code == 0) {
            return;
        }
        if (code == 50322) {
            if (!isFrozen() && SystemClock.elapsedRealtime() - lastFrozenNoticeTime > 2000L) {
                lastFrozenNoticeTime = SystemClock.elapsedRealtime();
                LocalBroadcasts.sendActionWithExtras("com.lagofun.android.ACTION_ACCOUNT_FROZEN");
            }
        }
    }

    public void registerListeners() {
        getSdkClient().getAuthClient().addLoginListener(this);
        getSdkClient().getAuthClient().addErrorListener(this);
    }

    public void clearSession() {
        getSdkClient().getAuthClient().clear();
    }

    public void persistCurrentToken() {
        storeToken(getToken());
    }

    /**
     * JSON without a usable token is ignored, so nothing is overwritten.
     */
    public void saveFromJson(JSONObject body) {
        AuthResult auth = parseToken(body);
        if (auth != null) {
            getSdkClient().getAuthClient().saveAuth(auth);
        }
    }

    public long getLastKickOutTime() {
        return lastKickOutTime;
    }

    public boolean isAuthPending() {
        return authPending;
    }

    /**
     * `auth` is preferred over `token`. Missing times default to now in seconds, with expiry 24
     * hours later: for `now=1000`, expiry is 1000+86400=87400. The device defaults to this
     * device's id. The passed object itself is modified, gaining `user` from `userinfo.user_id`
     * when absent.
     */
    public AuthResult parseToken(JSONObject data) {
        if (data == null) {
            return null;
        }
        String authToken = data.optString("auth");
        if (TextUtils.isEmpty(authToken)) {
            authToken = data.optString("token");
        }
        if (TextUtils.isEmpty(authToken)) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000L;
        AuthResult auth = new AuthResult();
        auth.setToken(authToken);
        auth.setSignatureKey(data.optString("signature_key"));
        auth.setCreateAt(data.optLong("create_at", now));
        auth.setExpireAt(data.optLong("expire_at", now + TimeUnit.HOURS.toSeconds(24L)));
        auth.setDeviceId(data.optString("device", getDeviceId()));
        auth.setRaw(data);
        JSONObject user = data.optJSONObject("userinfo");
        if (!data.has("user") && user != null && user.has("user_id")) {
            String userId = user.optString("user_id");
            try {
                data.put("user", userId);
            } catch (JSONException ignored) {
            }
        }
        return TextUtils.isEmpty(auth.getToken()) ? null : auth;
    }

    /**
     * The response and error lambdas route through the null-tolerant delivery helpers before the
     * request is queued on the environment.
     */
    public void sendVolleyRequest(String api, String path, String body, String tag, ResponseCallback listener) {
        SignedPayload request = new SignedPayload(api);
        HttpRequest<JSONObject> jsonRequest = new AuthJsonRequest(UrlBuilder.build(path), request, body, response -> XLAuthClientManager.deliverSuccess(listener, response),
                error -> XLAuthClientManager.deliverError(listener, error));
        jsonRequest.setTag(tag);
        getSdkClient().addRequest(jsonRequest);
    }

    /**
     * An empty or non-JSON body leaves `payload` null rather than failing. The signed payload is
     * sent as its `toString()` form.
     */
    public void sendAuthRequest(String api, String path, String body, String tag, ResponseCallback listener) {
        RequestPayload request = new SignedPayload(api);
        JSONObject payload = null;
        try {
            payload = new JSONObject(body);
        } catch (JSONException ignored) {
        }
        getSdkClient().getAuthClient().postRequest(UrlBuilder.build(path), request.toString(), payload,
                result -> XLAuthClientManager.deliverResponse(listener, result),
                error -> XLAuthClientManager.deliverVolleyError(listener, error), tag);
    }

    /**
     * Returns only the signed URL from the signer run with the auth client's HTTP client.
     */
    public String signRequest(String api, String path, String body) {
        return RequestSigner.executeWithClient(api, path, body, getSdkClient().getAuthClient().getHttpClient()).getSignedUrl();
    }

    @NonNull
    public Map<String, String> getHeaders() {
        @NonNull AppEnvironment client = getSdkClient();
        return client.getHeaderBuilder().build();
    }

    /**
     * A header that `JSONObject.put` rejects is skipped rather than aborting the whole conversion.
     */
    public JSONObject getHeadersJson() {
        JSONObject json = new JSONObject();
        Map<String, String> headers = getHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    /**
     * Returns an empty object when there is no current auth; otherwise its JSON, marked
     * `is_from_local` when it was loaded locally.
     */
    public JSONObject getUserInfoJson() {
        JSONObject result = new JSONObject();
        AuthResult auth = getSdkClient().getAuthClient().getCurrentAuth();
        if (auth != null) {
            result = auth.toJson();
            if (auth.isFromLocal()) {
                try {
                    result.put("is_from_local", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The `Single` completes from the request callback. Both subscription and delivery happen on
     * the IO scheduler, so subscribers must switch threads for UI work.
     */
    public Observable<JSONObject> requestObservable(String api, String path, JSONObject body) {
        return Single.create((SingleEmitter<JSONObject> checker) -> requestAsync(api, path, body, checker))
                .toObservable()
                .subscribeOn(AppSchedulers.getIoScheduler())
                .observeOn(AppSchedulers.getIoScheduler());
    }

    /**
     * Only the token is set; every other `AuthResult` field keeps its default.
     */
    public final void storeToken(String token) {
        AuthResult result = new AuthResult();
        result.setToken(token);
        getSdkClient().getAuthClient().getTokenStore().save(result);
    }

    @NonNull
    public AppEnvironment getSdkClient() {
        // Resolved on every call rather than cached.
        return EnvironmentProvider.getEnvironment("teenpatti");
    }

    @Keep
    public void updateAuthClientInfo(String userInfo) {
        try {
            JSONObject info = new JSONObject(userInfo);
            saveFromJson(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is snapshotted and cleared before posting, so tasks queued during dispatch wait for
     * the next login. Each task is posted to the main handler, and this listener stays registered
     * afterwards.
     */
    @Override
    public void onLogin(AuthResult currentUser, String flag) {
        if (!pendingTasks.isEmpty()) {
            List<Runnable> copy = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
            for (Runnable t : copy) {
                MainHandler.getHandler().post(t);
            }
        }
    }

    @Override
    public void onAuthTokenError(AuthTokenError error) {
        int code = error.getCode();
        Logger.debug("AuthClientBase", "onAuthTokenError: code = " + code + " " + error.getUrl());
        // Codes 50315 and 50301 ask the client to refresh the token automatically. Code 50307
        // stores the error's token, stamps the kick-out time and broadcasts; every other code is
        // only logged.
        if (code == 50315 || code == 50301) {
            error.setNeedAutoRefreshToken(true);
        } else if (code == 50307) {
            storeToken(error.getToken());
            lastKickOutTime = System.currentTimeMillis();
            LocalBroadcasts.sendActionWithExtras("com.lagofun.android.ACTION_LOGIN_KICK_OUT");
        }
    }

}
