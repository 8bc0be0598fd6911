/*
 * Picks the API base host and the event-report host for this client from a remote resolve
 * document. onStart, onResume and ensureResolved lead to fetchApiResolve. Its response object
 * under the configured key is written to a file in the app's files directory, and the first entry
 * of its "api" and "event_report" lists is saved in a prefixed preferences store. getSource and
 * getEnvironment read those saved hosts once and cache them in fields. logError reacts to an
 * UnknownHostException by clearing the matching field and moving to the next host in the list
 * through selectAndSaveHost.
 */
package app.apihost;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.client.AppContext;
import app.client.ApiResolverBase;
import app.client.ClientInfo;
import app.client.HeaderProvider;
import app.config3.AppProperties;
import app.context.AppContextHolder;
import app.io.FileUtil;
import logging.Logger;
import app.network.TimedJsonObjectRequest;
import app.permission.ActivityUtils;
import app.permission.SharedPrefs;
import threading.MainHandler;
import app.util3.CollectionUtils;
import app.util3.UrlUtils;

public class ApiHostResolver extends ApiResolverBase implements AppProperties {
    public static final String BASE_HOST_KEY = "XL_PRODUCT_API_BASE_HOST";
    public static final String KIBANA_HOST_KEY = "XL_PRODUCT_API_KIBANA_HOST";
    public static final String LOG_TAG = "xg";
    public final AppContext requestQueue;
    /**
     * Hosts that were read back as the saved host; each host name is stored as both key and value.
     */
    public final ConcurrentHashMap<String, String> verifiedHosts = new ConcurrentHashMap<>();
    /**
     * Hosts reported as unreachable, with key equal to value. selectApiBaseHost ignores a report
     * for a host already listed here, and a host leaves the map when it is read back or chosen
     * again.
     */
    public final ConcurrentHashMap<String, String> unavailableBaseHosts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, String> unavailableKibanaHosts = new ConcurrentHashMap<>();
    @NonNull
    public ClientInfo resolveConfig;
    public String baseHost = null;
    public String kibanaHost = null;
    /**
     * Set while a base-host reselection runs, so overlapping failure reports start only one
     * reselection.
     */
    public AtomicBoolean baseResolving = new AtomicBoolean(false);
    public AtomicBoolean kibanaResolving = new AtomicBoolean(false);
    public PrefixedUrlStore urlStore;
    /**
     * Last resolve object, taken from the network response or from the resolve file; null until
     * either one succeeds.
     */
    public JSONObject resolveData;
    public boolean cacheLoaded = false;
    /**
     * Records that a resolve was skipped during onStart, so flushPendingResolve can retry it
     * later.
     */
    public volatile boolean resolvePending = false;
    public volatile boolean resolved = false;
    public AtomicBoolean requesting = new AtomicBoolean(false);

    public ApiHostResolver(@NonNull ClientInfo resolveConfig, @NonNull AppContext requestQueue) {
        this.requestQueue = requestQueue;
        this.resolveConfig = resolveConfig;
    }

    public static String normalizeUrl(String value) {
        if (value == null) {
            return null;
        }

        String v = value.trim();
        if (TextUtils.isEmpty(v)) {
            return v;
        }

        if (!(v.startsWith("http://") || v.startsWith("https://"))) {
            return "http://" + v;
        }

        return v;
    }

    @Override
    public void onStart() {

        if (!isEnabled()) {
            return;
        }

        if (requesting.get() || isRemoteEnabled()) {
            resolvePending = true;
            return;
        }

        runAsync(new Runnable() {
            @Override
            public void run() {
                if (!requesting.get() && !resolved) {

                    if (!isRemoteEnabled()) {
                        fetchApiResolve(null);
                        return;
                    }
                }

                resolvePending = true;
            }
        });
    }

    @Override
    public void onResume() {
        flushPendingResolve();
    }

    public boolean isEnabled() {
        return resolveConfig.isEnabled();
    }

    @Override
    public void ensureResolved(Runnable callback) {

        if (!isEnabled()) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        if (resolved) {
            if (callback != null) {
                callback.run();
            }
            return;
        }

        fetchApiResolve(callback);
    }

    @Override
    public String getProperty(String key) {
        return getSavedUrl(key, null);
    }

    public final boolean isRemoteEnabled() {
        return getAppContext().getConfig().isRemoteEnabled();
    }

    public final void runAsync(@NonNull Runnable runnable) {
        if (ActivityUtils.isMainProcess()) {
            MainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    @NonNull
    public AppContext getAppContext() {
        return requestQueue;
    }

    @Nullable
    public final String getSavedUrl(@NonNull String key, String defValue) {
        return getUrlStore().getValue(key.toUpperCase(), defValue);
    }

    /**
     * Clears the pending flag in every branch, so a single pending resolve is retried at most once
     * per flush.
     */
    public final void flushPendingResolve() {
        if (!isEnabled()) {
            return;
        }

        if (!resolvePending || requesting.get()) {
            resolvePending = false;
            return;
        }

        runAsync(new Runnable() {
            @Override
            public void run() {
                if (!requesting.get() && !resolved) {
                    resolvePending = false;
                    fetchApiResolve(null);
                } else {
                    resolvePending = false;
                }
            }
        });
    }

    /**
     * The lock covers only building and enqueueing the request; the listeners run later on
     * Volley's delivery thread. A response without the configured key still sets resolved, leaving
     * the saved hosts unchanged. An error leaves resolved false, so the next ensureResolved
     * fetches again.
     */
    public final synchronized void fetchApiResolve(Runnable callback) {
        String resolveUrl = resolveConfig.getResolveUrl();
        Logger.log(LOG_TAG, "Request api resolve url = " + resolveUrl);
        requesting.set(true);
        TimedJsonObjectRequest request = new TimedJsonObjectRequest(
                Request.Method.GET,
                resolveUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Logger.log(LOG_TAG, "Request api resolve onResponse: " + response);

                        JSONObject resolveData = response.optJSONObject(resolveConfig.getKey());
                        if (resolveData != null) {
                            ApiHostResolver.this.resolveData = resolveData;
                            cacheLoaded = true;

                            applyResolveData(resolveData);
                        }
                        resolved = true;

                        requesting.set(false);

                        if (callback != null) {
                            callback.run();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log(LOG_TAG, "Request api resolve onErrorResponse: " + error);
                        resolved = false;

                        requesting.set(false);

                        if (callback != null) {
                            callback.run();
                        }
                    }
                }
        );

        // Each attempt has a 5000 ms timeout, with two retries and a backoff multiplier of 1.0.
        // That gives up to three attempts of 5 s each.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
        // 关闭 Volley 默认的缓存机制
        request.setShouldCache(false);

        getAppContext().enqueue(request);
    }

    public final File getResolveFile() {
        return new File(AppContextHolder.getContext().getFilesDir(), "xl_basic_resolve.json");
    }

    /**
     * Creates the store once with double-checked locking. With channel "c1" and key "k", the
     * prefix is "c1-k_", so the base host is stored under "c1-k_XL_PRODUCT_API_BASE_HOST".
     */
    public KeyValueStore getUrlStore() {
        if (urlStore != null) {
            return urlStore;
        }

        synchronized (this) {
            if (urlStore == null) {
                urlStore = PrefixedUrlStore.create(resolveConfig.getChannel() + "-" + resolveConfig.getKey() + "_");
            }
        }

        return urlStore;
    }

    /**
     * Overwrites the resolve file, then saves the first host of each list, or "" when a list is
     * empty or missing. It does not clear the baseHost or kibanaHost fields, so earlier getSource
     * and getEnvironment results stay cached until a select call resets them.
     */
    public final void applyResolveData(JSONObject resolveData) {
        Logger.log(LOG_TAG, "onUpdateResolveData: " + resolveData);
        FileUtil.writeText(getResolveFile().getAbsolutePath(), resolveData.toString(), false);

        List<String> baseHosts = parseHostList(resolveData.optJSONArray("api"));
        List<String> kibanaHosts = parseHostList(resolveData.optJSONArray("event_report"));

        if (!baseHosts.isEmpty()) {
            getUrlStore().putValue("XL_PRODUCT_API_BASE_HOST", baseHosts.get(0));
        } else {
            getUrlStore().putValue("XL_PRODUCT_API_BASE_HOST", "");
        }
        if (!kibanaHosts.isEmpty()) {
            getUrlStore().putValue("XL_PRODUCT_API_KIBANA_HOST", kibanaHosts.get(0));
        } else {
            getUrlStore().putValue("XL_PRODUCT_API_KIBANA_HOST", "");
        }
    }

    public String appendConfigSuffix(String host) {
        if (!resolveConfig.isSuffixEnabled()) {
            return host;
        }

        if (TextUtils.isEmpty(host)) {
            return host;
        }

        String suffix = resolveConfig.getConfigSuffix();
        if (TextUtils.isEmpty(suffix)) {
            return host;
        }

        if (host.endsWith(suffix)) {
            return host;
        }

        if (!suffix.startsWith("/")) {
            suffix = "/" + suffix;
        }
        return host + suffix;
    }

    @Override
    public String getSource() {
        if (!TextUtils.isEmpty(baseHost)) {
            return baseHost;
        }

        String savedApiHost = getResolvedHost(BASE_HOST_KEY);
        String host = UrlUtils.getHost2(savedApiHost);
        // 若之前走过，移除不可用host标志位
        if (host != null) {
            this.unavailableBaseHosts.remove(host);
            this.verifiedHosts.put(host, host);
        }
        baseHost = appendConfigSuffix(savedApiHost);
        // The fallback is returned but not cached, so every call repeats this lookup while no host
        // is saved.
        if (TextUtils.isEmpty(baseHost)) {
            String fallback = resolveConfig.getFallbackBaseHost();
            if (!TextUtils.isEmpty(fallback)) {
                return appendConfigSuffix(fallback);
            }
        }

        return baseHost;
    }

    /**
     * The host argument is the failing host name taken from the request URL by logError. Clearing
     * baseHost makes the next getSource read whatever host the reselection saves.
     */
    public void selectApiBaseHost(String host) {

        if (!isEnabled()) {
            return;
        }

        if (baseResolving.get()) {
            return;
        }

        if (host != null && unavailableBaseHosts.contains(host)) {
            return;
        }

        Logger.log(LOG_TAG, "selectApiBaseResolve");

        baseResolving.set(true);
        baseHost = null;

        runAsync(new Runnable() {
            @Override
            public void run() {
                // Loads the hosts from disk when no response has arrived in this process yet, so
                // rotation also works when the app starts offline.
                if (!cacheLoaded) {
                    loadResolveFile();
                }

                if (resolveData == null) {
                    baseResolving.set(false);
                    return;
                }
                List<String> hosts = parseHostList(resolveData.optJSONArray("api"));
                // reset is false only when the "api" list is empty. In that case nothing is saved
                // and the failing host is not marked.
                boolean reset = selectAndSaveHost(hosts, BASE_HOST_KEY);
                // 被判定不可用，重选后的地址加入到不可用列表；此次重选后若存在有效地址，更新动态决议
                if (reset && !TextUtils.isEmpty(host)) {
                    unavailableBaseHosts.put(host, host);
                }
                baseResolving.set(false);
            }
        });
    }

    /**
     * Empty or missing content leaves cacheLoaded false, so later select calls try reading the
     * file again.
     */
    public final void loadResolveFile() {
        String content = FileUtil.readText(getResolveFile(), "UTF-8");
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            resolveData = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cacheLoaded = true;
    }

    public final boolean selectAndSaveHost(List<String> hosts, String hostKey) {
        String host = getResolvedHost(hostKey);
        if (CollectionUtils.isCollectionEmpty(hosts)) {
            return false;
        }

        String selected = null;
        boolean visitedHost = false;
        for (String candidate : hosts) {
            String normalized = normalizeUrl(candidate);
            if (normalized != null && normalized.equals(host)) {
                // 只要遍历到当前Host，则将visitedHost置为true，作为选择有效Host的下一个判断条件
                visitedHost = true;
                continue;
            }
            if (visitedHost) {
                // 选择当前Host之后的第一个Host为有效Host
                selected = candidate;
                break;
            }
        }

        // 当前Host不在列表中或位于末尾时，选择第一个Host
        if (selected == null) {
            selected = hosts.get(0);
        }

        // The chosen host is removed from both unavailable maps, so a host that comes back round
        // after a wrap can be reported and rotated away from again.
        String valid = UrlUtils.getHost2(normalizeUrl(selected));
        if (valid != null) {
            this.unavailableKibanaHosts.remove(valid);
            this.unavailableBaseHosts.remove(valid);
        }
        getUrlStore().putValue(hostKey, selected);

        return true;
    }

    @NonNull
    public final List<String> parseHostList(JSONArray array) {
        if (array == null || array.length() == 0) {
            return Collections.emptyList();
        }
        ArrayList<String> hosts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String host = array.optString(i);
            if (!TextUtils.isEmpty(host)) {
                hosts.add(host);
            }
        }
        return hosts;
    }

    @Nullable
    public final String getResolvedHost(String key) {
        String host = getSavedUrl(key, null);
        return normalizeUrl(host);
    }

    @Override
    public String getEnvironment() {
        if (!TextUtils.isEmpty(kibanaHost)) {
            return kibanaHost;
        }

        kibanaHost = getResolvedHost(KIBANA_HOST_KEY);
        String host = UrlUtils.getHost2(kibanaHost);

        // 若之前走过，移除不可用host标志位
        if (host != null) {
            this.unavailableKibanaHosts.remove(host);
            this.verifiedHosts.put(host, host);
        }

        if (TextUtils.isEmpty(kibanaHost)) {
            String fallback = resolveConfig.getFallbackKibanaHost();
            if (!TextUtils.isEmpty(fallback)) {
                return fallback;
            }
        }

        return kibanaHost;
    }

    public void selectKibanaHost(String host) {

        if (!isEnabled()) {
            return;
        }

        if (kibanaResolving.get()) {
            return;
        }

        if (host != null && unavailableKibanaHosts.contains(host)) {
            return;
        }

        Logger.log(LOG_TAG, "selectApiKibanaResolve");

        kibanaResolving.set(true);
        kibanaHost = null;

        runAsync(new Runnable() {
            @Override
            public void run() {
                // Both checks load the same file; after a successful read, the second check finds
                // cacheLoaded already set.
                if (!cacheLoaded) {
                    loadResolveFile();
                }

                if (!cacheLoaded) {
                    loadResolveFile();
                }

                if (resolveData == null) {
                    kibanaResolving.set(false);
                    return;
                }
                List<String> hosts = parseHostList(resolveData.optJSONArray("event_report"));
                boolean reset = selectAndSaveHost(hosts, KIBANA_HOST_KEY);

                if (reset && !TextUtils.isEmpty(host)) {
                    unavailableKibanaHosts.put(host, host);
                }

                kibanaResolving.set(false);
            }
        });
    }

    @Override
    public void logError(String url, Throwable err) {
        // 更新可能的站点错误
        if (!isEnabled()) {
            return;
        }

        if (!(err instanceof UnknownHostException)) {
            return;
        }

        String host = UrlUtils.getHost2(url);
        if (TextUtils.isEmpty(url)
                || !url.contains("/api/event_report/")) {
            // API回退
            selectApiBaseHost(host);
        } else {
            // Kibana回退
            selectKibanaHost(host);
        }
    }

    @Override
    public HeaderProvider getHeaderProvider() {
        HostProvider provider = new HostProvider(this);
        provider.setAppContext(getAppContext());
        return provider;
    }

    public static class HostProvider extends HeaderProvider {
        public AppProperties provider;

        public HostProvider(AppProperties provider) {
            this.provider = provider;
        }

        @Override
        public String getHost() {
            return provider.getSource();
        }
    }

    /**
     * Stores each key under the store's prefix in the shared preferences instance, so resolvers
     * with different channel or key values keep separate host entries.
     */
    public static class PrefixedUrlStore extends KeyValueStore {
        public final String prefix;

        public PrefixedUrlStore(String prefix) {
            this.prefix = prefix;
        }

        public static PrefixedUrlStore create(String prefix) {
            return new PrefixedUrlStore(prefix);
        }

        @Override
        @Nullable
        public String getValue(@NonNull String key, String defValue) {
            return getStorage().getString(prefixedKey(key), defValue);
        }

        @Override
        public void putValue(@NonNull String key, String value) {
            Logger.log(LOG_TAG, "setSavedUrlOf: key = " + key + " value = " + value);
            getStorage().putString(prefixedKey(key), value);
        }

        @Override
        public void removeValue(@NonNull String key) {
            Logger.log(LOG_TAG, "removeSavedUrlOf: key = " + key);
            getStorage().remove(prefixedKey(key));
        }

        public final String prefixedKey(String key) {
            return prefix + key;
        }

        public final SharedPrefs getStorage() {
            return SharedPrefs.getInstance(AppContextHolder.getAppContext());
        }
    }
}
