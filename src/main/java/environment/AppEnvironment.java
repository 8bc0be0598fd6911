package environment;

import android.text.TextUtils;

import com.android.volley.Request;
import com.xl.basic.network.auth.api.AuthTokenError;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.apihost.ApiHostResolver;
import app.client.AppContext;
import app.client.ClientConfig;
import app.client.ClientInfo;
import app.config3.AppProperties;
import app.config4.AppConfig;
import app.network6.StoreListener;
import auth.AuthClient;

/**
 * One API environment of the app: its hosts (picked by an ApiHostResolver), its session token,
 * its common request headers and its reading of server error codes.
 */
public class AppEnvironment extends AppContext {
    /** Where the app's own settings live: asset app_custom_info.json, section "tp". */
    public static final String CONFIG_ASSET = "app_custom_info.json";
    public static final String CONFIG_SECTION = "tp";
    public static final String BASE_URL_KEY = "XL_PRODUCT_API_BASE_URL";

    public final String name;
    private final ClientConfig config = new ClientConfig();
    private final AuthClient authClient;
    private final ApiHostResolver hostResolver;
    private final ApiUriResolver apiUriResolver = new ApiUriResolver();
    private final ErrorHandler errorHandler = new ErrorHandler();
    private final HeaderBuilder headerBuilder = new HeaderBuilder();
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private volatile StoreListener headerSource;

    public AppEnvironment(String name) {
        this.name = name;
        this.authClient = new AuthClient(name, this);
        this.hostResolver = new ApiHostResolver(new ConfiguredHosts(name), this);
    }

    /** The hosts the app's settings name; the resolve service is used only when they turn it on. */
    static final class ConfiguredHosts extends ClientInfo {
        private final String name;
        private AppConfig settings;

        ConfiguredHosts(String name) {
            this.name = name;
        }

        private AppConfig settings() {
            if (settings == null) {
                settings = AppConfig.load(CONFIG_ASSET, CONFIG_SECTION);
            }
            return settings;
        }

        @Override
        public boolean isEnabled() {
            return settings().getBooleanWithDefault("XL_PRODUCT_API_USE_RESOLVE", false);
        }

        @Override
        public String getResolveUrl() {
            return settings().getString("XL_PRODUCT_API_RESOLVE_URL");
        }

        @Override
        public String getChannel() {
            return name;
        }

        @Override
        public String getFallbackBaseHost() {
            return settings().getString(BASE_URL_KEY);
        }

        @Override
        public String getFallbackKibanaHost() {
            return settings().getString("XL_PRODUCT_API_KIBANA_URL");
        }
    }

    @Override
    public ClientConfig getConfig() {
        return config;
    }

    public AuthClient getAuthClient() {
        return authClient;
    }

    /** The API and event-report hosts and saved host settings (an ApiHostResolver). */
    public AppProperties getAppProperties() {
        return hostResolver;
    }

    public ApiHostResolver getHostResolver() {
        return hostResolver;
    }

    public ApiUriResolver getApiUriResolver() {
        return apiUriResolver;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public HeaderBuilder getHeaderBuilder() {
        return headerBuilder;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    void setHeaderSource(StoreListener headers) {
        headerSource = headers;
    }

    public void addRequest(Request<?> request) {
        enqueue(request);
    }

    /** Drops transient session state (a login in progress). */
    public void resetState() {
        authClient.setLoginInProgress(false);
    }

    public class ApiUriResolver {
        /** The API base URL: the saved host if any, else the configured one. */
        public String getApiBaseUrl() {
            String host = hostResolver.getSource();
            return host == null ? "" : host;
        }
    }

    public class DeviceInfo {
        public String getId() {
            String id = EnvironmentProvider.deviceId();
            return id == null ? "" : id;
        }
    }

    public class HeaderBuilder {
        /** The config's headers, then those of the header source given at init. */
        public Map<String, String> build() {
            Map<String, String> headers = new LinkedHashMap<>(config.getHeaders());
            StoreListener source = headerSource;
            if (source != null) {
                source.applyHeaders(headers);
            }
            return headers;
        }
    }

    /** A reply whose code ("ret" over "code") is not 0. */
    public static class ApiError extends IOException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public class ErrorHandler {
        private volatile boolean suppressed;
        private volatile boolean enabled = true;

        /** The reply's error, or null when its code is 0. */
        public Exception parseError(JSONObject reply, String url, Map<String, String> headers) {
            if (reply == null) {
                return null;
            }
            int code = reply.has("ret") ? reply.optInt("ret", -1) : reply.optInt("code", -1);
            if (code == 0) {
                return null;
            }
            String msg = reply.optString("msg");
            return new ApiError(code, TextUtils.isEmpty(msg) ? url : msg);
        }

        /** Token errors (50301, 50307, 50315) go to the auth client's error listeners. */
        public void handleError(Exception error) {
            if (!enabled || suppressed || !(error instanceof ApiError)) {
                return;
            }
            int code = ((ApiError) error).code;
            if (code == 50301 || code == 50307 || code == 50315) {
                AuthTokenError tokenError = new AuthTokenError(error.getMessage());
                tokenError.setCode(code);
                tokenError.setToken(authClient.getAccessToken());
                authClient.dispatchTokenError(tokenError);
            }
        }

        public void reset(boolean suppressed, boolean enabled) {
            this.suppressed = suppressed;
            this.enabled = enabled;
        }
    }
}
