/*
 * Builds HTTP request header maps from app, account and product info got through AppHolder, plus
 * auth, session and locale data that subclasses supply. getBaseHeaders computes the fixed app and
 * device fields once into headerCache and returns a read-only view of it. addLegacyHeaders and
 * addDeviceHeaders copy those into the caller's map, then add per-request fields that may
 * overwrite them. Any of the three subclass providers may return null, which skips its part.
 */
package headers;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.apihost.AuthManager;
import app.bridge2.AppHolder;
import app.config3.AbstractAppInfo;
import app.config3.AppInfo;
import network.NetworkUtil;
import app.context.AppContextHolder;
import common.RewardManager;

public abstract class BaseHeaders implements CommonParams {
    /**
     * Empty means "not built yet"; it is filled on the first getBaseHeaders call and read
     * afterwards. ConcurrentHashMap rejects null values, so every base header getter must return
     * non-null or putAll throws NullPointerException. Two threads that find it empty both build
     * and putAll.
     */
    public final Map<String, String> headerCache = new ConcurrentHashMap<>(16);

    public AbstractAppInfo getAccountInfo() {
        return AppHolder.getAccountInfo();
    }

    public RewardManager getProductInfo() {
        return AppHolder.getProductInfo();
    }

    public AppInfo getAppInfo() {
        return AppHolder.getAppInfo();
    }

    /**
     * Returning null, or an object whose authListeners() is false, leaves out the auth header in
     * both add methods.
     */
    public abstract AuthManager getExtraInfo();

    public abstract SessionInfo getSessionInfo();

    public abstract LocaleInfo getLocaleInfo();

    /**
     * Base headers go in first, so the puts below win on any shared key; the target is a plain
     * HashMap, so null values from the getters are kept.
     */
    public void addLegacyHeaders(@NonNull final HashMap<String, String> headers) {
        headers.putAll(getBaseHeaders());
        headers.put("IMEI", getAppInfo().getFromPage());
        headers.put("Peer-Id", getAppInfo().getAppName());
        headers.put("Device-Id", getProductInfo().getDeviceId());
        headers.put("Client-Ip", NetworkUtil.getLocalIpAddress(AppContextHolder.getContext()));
        headers.put("Accept-Language", "en-US");
        headers.put("Content-Language", "en-US");
        // getExtraInfo is called up to three times, so it should return the same object each time.
        if (getExtraInfo() != null && getExtraInfo().authListeners()) {
            getExtraInfo().addAuthHeader(headers);
        }

        // Session-Id and User-Id are written whenever a session exists, even if their values are
        // null or empty.
        SessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo != null) {
            headers.put("Session-Id", sessionInfo.getSessionId());
            headers.put("User-Id", sessionInfo.getUserId());
        }

        // With locale info, Country-Code comes from it and Device-Language is added only when
        // non-empty; without it, Country-Code comes from AppInfo and no language is set.
        LocaleInfo localeInfo = getLocaleInfo();
        if (localeInfo != null) {
            headers.put("Country-Code", localeInfo.getCountryCode());
            final String language = localeInfo.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                headers.put("Device-Language", language);
            }
        } else {
            headers.put("Country-Code", getAppInfo().getCountryCode());
        }
    }

    /**
     * Same flow as addLegacyHeaders except there are no IMEI or Peer-Id headers, Device-Id-Hubble
     * carries getAppName(), and session headers need a non-empty user id.
     */
    public void addDeviceHeaders(@NonNull final HashMap<String, String> headers) {
        headers.putAll(getBaseHeaders());
        headers.put("Device-Id", getProductInfo().getDeviceId());
        headers.put("Device-Id-Hubble", getAppInfo().getAppName());
        headers.put("Client-Ip", NetworkUtil.getLocalIpAddress(AppContextHolder.getContext()));
        headers.put("Accept-Language", "en-US");
        headers.put("Content-Language", "en-US");
        if (getExtraInfo() != null && getExtraInfo().authListeners()) {
            getExtraInfo().addAuthHeader(headers);
        }

        SessionInfo sessionInfo = getSessionInfo();
        if (sessionInfo != null && !TextUtils.isEmpty(sessionInfo.getUserId())) {
            headers.put("User-Id", sessionInfo.getUserId());
            headers.put("Session-Id", sessionInfo.getSessionId());
        }

        LocaleInfo localeInfo = getLocaleInfo();
        if (localeInfo != null) {
            headers.put("Country-Code", localeInfo.getCountryCode());
            final String language = localeInfo.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                headers.put("Device-Language", language);
            }
        } else {
            headers.put("Country-Code", getAppInfo().getCountryCode());
        }
    }

    @Nullable
    public Map<String, String> getBaseHeaders() {
        // The view wraps the live cache, so later additions show through it, and a caller's put
        // throws UnsupportedOperationException.
        if (!headerCache.isEmpty()) {
            return Collections.unmodifiableMap(headerCache);
        }

        // The values are gathered in a local map and copied into the cache in one putAll; Build
        // fields and the fixed "android" strings never change within a process.
        final Map<String, String> headers = new HashMap<>(16);
        headers.put("Product-Id", getProductInfo().getProductId());
        headers.put("Channel", getAppInfo().getChannel());
        headers.put("Version-Code", String.valueOf(getAppInfo().getVersionCode()));
        headers.put("Version-Name", getAppInfo().getVersionName());
        headers.put("App-Type", "android");
        headers.put("Account-Id", String.valueOf(getAccountInfo().getAccountId()));
        headers.put("App-Core-Id", String.valueOf(getAppInfo().getAppCoreId()));
        headers.put("Mobile-Type", "android");
        headers.put("Platform-Version", Build.VERSION.RELEASE);
        headers.put("Phone-Brand", Build.BRAND);
        headers.put("Phone-Model", Build.MODEL);
        headerCache.putAll(headers);
        return Collections.unmodifiableMap(headerCache);
    }
}
