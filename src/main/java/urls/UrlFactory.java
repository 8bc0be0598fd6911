package urls;

import environment.EnvironmentProvider;
import httpclient.ApiUrl;

/** Turns an API path into an absolute URL on the current API base host. */
public final class UrlFactory {
    private UrlFactory() {
    }

    /** An absolute http(s) URL stays as it is; a path is joined to the API base URL with one "/". */
    public static ApiUrl valueOfApi(String api) {
        return new ApiUrl(join(EnvironmentProvider.getEnvironment(EnvironmentProvider.DEFAULT).getApiUriResolver().getApiBaseUrl(), api));
    }

    public static String join(String base, String api) {
        if (api == null) {
            api = "";
        }
        if (api.startsWith("http://") || api.startsWith("https://") || base == null || base.isEmpty()) {
            return api;
        }
        boolean baseSlash = base.endsWith("/");
        boolean apiSlash = api.startsWith("/");
        if (baseSlash && apiSlash) {
            return base + api.substring(1);
        }
        return baseSlash || apiSlash || api.isEmpty() ? base + api : base + "/" + api;
    }
}
