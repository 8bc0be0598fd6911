/*
 * Process-wide registry for web view settings and for the bridge between pages and the app. init
 * or applyConfig copies every value from a Builder, usually an ActivityBoundHost, into the
 * singleton's fields. The other methods read those fields or delegate to the BridgeHandler. With
 * no handler set, bridge calls fall back: only the default JsBridge, URLs unchanged, none allowed.
 * Array getters turn unset lists into empty arrays. Values read before init are field defaults,
 * and each later init replaces all of them.
 */
package webhost;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dallerel.library.webview.JsBridge;
import com.dallerel.library.webview.WebBrowserActivity;

import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.callback.WebViewCore;

import web.assets.WebResourceInterceptors;

import wendu.dsbridge.DWebView;

public class JsApiRegistry {
    public static volatile JsApiRegistry instance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that then skip the lock.
     */
    public static JsApiRegistry getInstance() {
        if (instance == null) {
            synchronized (JsApiRegistry.class) {
                if (instance == null) {
                    instance = new JsApiRegistry();
                }
            }
        }

        return instance;
    }

    public WebResourceInterceptors interceptor;
    public ActivityResultListener activityResultListener;
    /**
     * Set only from the builder; every method that uses it checks for null first.
     */
    public BridgeHandler bridge;

    public interface BridgeHandler {
        List<String> getHosts();

        boolean allowsAllUrls();

        Map<String, Object> createJsObjects(Activity activity, DWebView webView);

        Map<String, Object> createJsObjectsFor(Activity activity, WebViewCore webView);

        Map<String, Object> createFragmentObjects(Activity activity, Fragment fragment);

        void invoke(Activity activity, String method, String params, boolean update);

        void configure(WebSettings settings);

        String transformUrl(String url);
    }

    public WebResourceInterceptors getInterceptor() {
        return this.interceptor;
    }

    /**
     * Does nothing without a handler. onSchemeHandled routes here, and the setHost adapter passes
     * the four arguments on to FragmentHost.onLoadResult.
     */
    public void invokeHandler(Activity activity, String method, String params, boolean update) {
        if (bridge != null) {
            bridge.invoke(activity, method, params, update);
        }
    }

    public interface ActivityResultListener {
        void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent intent);
    }


    public boolean cacheEnabled;
    public boolean sharedEnabled;
    public String[] extraPaths;
    public String[] jsPrefixes;
    public String[] hostList;
    public Class<? extends WebBrowserActivity> browserActivity;
    /**
     * Copied from the builder but read only through isAllowAll; isAllowedUrl consults the
     * handler's allowsAllUrls instead.
     */
    public boolean allowAll;

    /**
     * Joins prefixes, hosts and extra paths in that order, with null lists counting as empty. For
     * example, two prefixes, one host and no extra paths give a three-element array with the host
     * last.
     */
    public String[] getAllPaths() {
        String[] arr0 = getJsPrefixes();
        String[] arr1 = getHostList();
        String[] arr2 = getExtraPaths();
        int pos = 0;
        String[] s = new String[arr0.length + arr1.length + arr2.length];
        for (String str : arr0) {
            s[pos++] = str;
        }
        for (String str : arr1) {
            s[pos++] = str;
        }
        for (String str : arr2) {
            s[pos++] = str;
        }
        return s;
    }

    public boolean isAllowAll() {
        return this.allowAll;
    }

    public String[] getExtraPaths() {
        return extraPaths == null ? new String[0] : extraPaths;
    }

    /**
     * Overwrites every field from the builder, so a value the builder leaves unset becomes null or
     * false here rather than keeping an earlier setting.
     */
    public void applyConfig(Builder builder) {
        sharedEnabled = Builder.isSharedEnabled(builder);
        allowAll = Builder.isAllowAll(builder);
        jsPrefixes = Builder.getUrlPatterns(builder);
        hostList = Builder.getHosts(builder);
        extraPaths = Builder.getExtraPaths(builder);
        browserActivity = Builder.getBrowserActivity(builder);
        bridge = Builder.getBridge(builder);
        cacheEnabled = Builder.isCacheEnabled(builder);
        activityResultListener = Builder.getListener(builder);
        interceptor = Builder.getInterceptor(builder);
    }

    /**
     * The returned lifecycle treats the entry under the empty key as its JsBridge for lifecycle
     * calls, so a handler map without that key gets no lifecycle forwarding.
     */
    public WebViewLifecycle createJsObjects(Activity activity, DWebView webView) {
        Map objects = null;
        if (bridge != null) {
            objects = bridge.createJsObjects(activity, webView);
        }
        // fall back to the default bridge under the empty namespace
        if (objects == null || objects.isEmpty()) {
            objects = Collections.singletonMap("", new JsBridge(activity, webView));
        }
        return new WebViewLifecycle(objects);
    }

    public void configureSettings(WebSettings settings) {
        if (bridge == null) {
            return;
        }
        this.bridge.configure(settings);
    }

    public boolean isSharedEnabled() {
        return this.sharedEnabled;
    }

    public String[] getHostList() {
        return this.hostList == null ? new String[0] : hostList;
    }

    /**
     * Copies the handler's objects into a new ordered map, so callers always get a map, which is
     * empty when there is no handler or the handler returns null.
     */
    public Map<String, Object> getFragmentJsObjects(Activity activity, Fragment fragment) {
        Map<String, Object> objs = new LinkedHashMap<>();
        if (bridge != null) {
            Map objects = bridge.createFragmentObjects(activity, fragment);
            if (objects != null) {
                objs.putAll(objects);
            }
        }
        return objs;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Without a handler nothing is allowed. If the handler reports allowsAllUrls, which the
     * setHost adapter takes from FragmentHost.isEnabled, everything is allowed. Otherwise only
     * http and https URLs whose host matches a listed entry pass.
     */
    public boolean isAllowedUrl(String str) {
        if (bridge == null) {
            return false;
        }
        if (bridge.allowsAllUrls()) {
            return true;
        }
        try {
            boolean allowed = false;
            if (!str.startsWith("http://") && !str.startsWith("https://")) {
                return false;
            }
            // A null URL, a parse failure or a URL without a host ends in the catch below and
            // returns false.
            URI uri = new URI(str);
            String host = uri.getHost();
            List<String> hosts = bridge.getHosts();
            if (hosts == null || hosts.isEmpty()) {
                return false;
            }
            // accept the listed host itself or any of its subdomains
            for (String url : hosts) {
                // Entries are parsed as full URLs, so an entry needs a scheme for its host to be
                // found, and matching is case-sensitive. For an entry with host H, a URL host
                // equal to H or ending in a dot plus H passes, while one merely ending in H
                // without the dot fails.
                Uri uri1 = Uri.parse(url);
                String host2 = uri1.getHost();
                allowed = host.endsWith("." + host2) || host.equals(host2);
                if (allowed) {
                    break;
                }
            }
            return allowed;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Same copying as getFragmentJsObjects, but for a WebViewCore.
     */
    public Map<String, Object> getJsObjectsFor(Activity activity, WebViewCore webView) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (bridge != null) {
            Map<String, Object> obj = bridge.createJsObjectsFor(activity, webView);
            if (obj != null) {
                map.putAll(obj);
            }
        }
        return map;
    }

    public boolean isEnabled() {
        return isSharedEnabled();
    }

    /**
     * The listener is read into a local once, so the null check and the call see the same value.
     */
    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        if (activityResultListener != null) {
            ActivityResultListener listener = activityResultListener;
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public String[] getJsPrefixes() {
        return this.jsPrefixes == null ? new String[0] : jsPrefixes;
    }

    /**
     * Without a handler the URL is returned unchanged; with the setHost adapter the result comes
     * from FragmentHost.filterUrl.
     */
    public String transformUrl(String url) {
        if (bridge == null) {
            return url;
        }
        return bridge.transformUrl(url);
    }

    public Class<? extends WebBrowserActivity> getBrowserActivity() {
        // Falls back to the library's own WebBrowserActivity when no subclass was configured.
        return browserActivity == null ? WebBrowserActivity.class : browserActivity;
    }

    public boolean hasBridge() {
        return bridge != null;
    }

    // Scheme lists, debug flag and the host adapter that WebViewManager configures through init and
    // WebFragment reads; they were missing from this class.
    public String[] systemSchemes;
    public String[] appSchemes;
    public boolean debugEnabled;

    /**
     * Applies a full configuration: the builder's settings, its scheme lists and debug flag, and
     * its host wrapped as the bridge handler.
     */
    public void init(ActivityBoundHost host) {
        // Calling init again replaces these three values too, null arrays included; the getters
        // below turn nulls into empty arrays.
        applyConfig(host);
        systemSchemes = host.systemSchemes;
        appSchemes = host.appSchemes;
        debugEnabled = host.debug;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /** HTTP errors of the page itself get an error page only in debug. */
    public boolean showHttpErrors() {
        return debugEnabled;
    }

    /** Schemes opened inside this app; none are configured. */
    public String[] getInternalSchemes() {
        // Always an empty array, so getHandledSchemes holds only the external and dial schemes.
        return new String[0];
    }

    /** Schemes handed to other apps, such as payment or chat apps. */
    public String[] getExternalSchemes() {
        return appSchemes == null ? new String[0] : appSchemes;
    }

    /** Schemes that dial, such as tel. */
    public String[] getDialSchemes() {
        return systemSchemes == null ? new String[0] : systemSchemes;
    }

    /** Every scheme the web view does not load itself. */
    public String[] getHandledSchemes() {
        // The order is internal, external, then dial. For example, two app schemes and one system
        // scheme give a three-element array with the system scheme last.
        String[] internal = getInternalSchemes();
        String[] external = getExternalSchemes();
        String[] dial = getDialSchemes();
        String[] all = new String[internal.length + external.length + dial.length];
        System.arraycopy(internal, 0, all, 0, internal.length);
        System.arraycopy(external, 0, all, internal.length, external.length);
        System.arraycopy(dial, 0, all, internal.length + external.length, dial.length);
        return all;
    }

    /** Reports whether a link with a handled scheme could be opened. */
    public void onSchemeHandled(Activity activity, String url, String scheme, boolean success) {
        // Passes url and scheme in the handler's method and params slots; the setHost adapter maps
        // them back to FragmentHost.onLoadResult in the same order.
        invokeHandler(activity, url, scheme, success);
    }

    /** The app-side host of the web views, as WebViewManager writes it. */
    public interface FragmentHost {
        boolean isEnabled();

        void onLoadResult(Activity activity, String url, String scheme, boolean success);

        Map<String, Object> jsObjectsWithWebView(Activity activity, DWebView webView);

        Map<String, Object> jsObjectsBasic(Activity activity, WebViewCore webView);

        Map<String, Object> jsObjectsForFragment(Activity activity, Fragment fragment);

        String filterUrl(String url);

        List<String> allowedHosts();

        void configureSettings(WebSettings settings);
    }

    /** The builder WebViewManager fills; its host becomes the bridge handler. */
    public static class ActivityBoundHost extends Builder {
        /**
         * Read by init, not by applyConfig.
         */
        public String[] systemSchemes;
        public String[] appSchemes;
        public boolean debug;

        /**
         * These setters return ActivityBoundHost, unlike the inherited Builder ones that return
         * Builder, so in a chain they must come before any inherited setter.
         */
        public ActivityBoundHost setSystemSchemes(String[] schemes) {
            systemSchemes = schemes;
            return this;
        }

        public ActivityBoundHost setAppSchemes(String[] schemes) {
            appSchemes = schemes;
            return this;
        }

        public ActivityBoundHost setBrowserActivity(Class<? extends WebBrowserActivity> clz) {
            browserActivity(clz);
            return this;
        }

        /**
         * Writes the inherited sharedEnabled field, which JsApiRegistry.isEnabled later reports.
         */
        public ActivityBoundHost setEnabled(boolean enabled) {
            sharedEnabled = enabled;
            return this;
        }

        public ActivityBoundHost setResourceLoader(WebResourceInterceptors loader) {
            interceptor(loader);
            return this;
        }

        public ActivityBoundHost setActivityResultListener(ActivityResultListener l) {
            listener(l);
            return this;
        }

        public ActivityBoundHost enableDebug() {
            debug = true;
            return this;
        }

        /**
         * Wraps the host in a BridgeHandler whose methods each forward to one FragmentHost method;
         * calling this again replaces the previous handler.
         */
        public ActivityBoundHost setHost(final FragmentHost host) {
            bridge(new BridgeHandler() {
                @Override
                public List<String> getHosts() {
                    return host.allowedHosts();
                }

                @Override
                public boolean allowsAllUrls() {
                    // Allow-all for URLs follows the host's isEnabled, not the builder's allowAll
                    // flag.
                    return host.isEnabled();
                }

                @Override
                public Map<String, Object> createJsObjects(Activity activity, DWebView webView) {
                    return host.jsObjectsWithWebView(activity, webView);
                }

                @Override
                public Map<String, Object> createJsObjectsFor(Activity activity, WebViewCore webView) {
                    return host.jsObjectsBasic(activity, webView);
                }

                @Override
                public Map<String, Object> createFragmentObjects(Activity activity, Fragment fragment) {
                    return host.jsObjectsForFragment(activity, fragment);
                }

                @Override
                public void invoke(Activity activity, String method, String params, boolean update) {
                    // The handler's method, params and update arguments arrive here as url, scheme
                    // and success.
                    host.onLoadResult(activity, method, params, update);
                }

                @Override
                public void configure(WebSettings settings) {
                    host.configureSettings(settings);
                }

                @Override
                public String transformUrl(String url) {
                    return host.filterUrl(url);
                }
            });
            return this;
        }
    }

    /**
     * Plain mutable settings holder whose fields start null or false; applyConfig reads it only
     * through the static getters below.
     */
    public static class Builder {
        public boolean cacheEnabled;
        public boolean allowAll;
        public boolean sharedEnabled = false;
        public String[] extraPaths;
        public String[] hosts;
        public String[] urlPatterns;
        public WebResourceInterceptors interceptor;
        public BridgeHandler bridge;
        public ActivityResultListener listener;

        public Class<? extends WebBrowserActivity> browserActivity;

        public Builder interceptor(WebResourceInterceptors interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        /**
         * The static getters return fields as stored, with no defaults; JsApiRegistry's own
         * getters supply empty arrays for nulls.
         */
        public static WebResourceInterceptors getInterceptor(Builder builder) {
            return builder.interceptor;
        }

        public static boolean isCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean isAllowAll(Builder builder) {
            return builder.allowAll;
        }

        public static String[] getExtraPaths(Builder builder) {
            return builder.extraPaths;
        }

        public static String[] getHosts(Builder builder) {
            return builder.hosts;
        }

        public static String[] getUrlPatterns(Builder builder) {
            return builder.urlPatterns;
        }

        public static BridgeHandler getBridge(Builder builder) {
            return builder.bridge;
        }

        public static Class getBrowserActivity(Builder builder) {
            return builder.browserActivity;
        }

        public static boolean isSharedEnabled(Builder builder) {
            return builder.sharedEnabled;
        }

        public Builder extraPaths(String[] extraPaths) {
            this.extraPaths = extraPaths;
            return this;
        }

        public Builder listener(ActivityResultListener listener) {
            this.listener = listener;
            return this;
        }

        public static ActivityResultListener getListener(Builder builder) {
            return builder.listener;
        }

        public Builder hosts(String[] hosts) {
            this.hosts = hosts;
            return this;
        }

        /**
         * Only sets the flag; the builder offers no way to clear it again.
         */
        public Builder allowAll() {
            this.allowAll = true;
            return this;
        }

        public Builder browserActivity(Class<? extends WebBrowserActivity> clz) {
            this.browserActivity = clz;
            return this;
        }

        public Builder cacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        public Builder urlPatterns(String[] patterns) {
            this.urlPatterns = patterns;
            return this;
        }

        public Builder bridge(BridgeHandler bridge) {
            this.bridge = bridge;
            return this;
        }
    }
}
