/*
 * Maps a key to a URL: only the api_base_url key resolves, to AppConfig.getCustomUrl(); any other,
 * null or empty key yields "".
 */
package app.jsbridge;

import android.text.TextUtils;

import app.web.AppConfig;

public class UrlResolver {
    public static final String apiBaseUrlKey = "api_base_url";
    public static final String clientUrlKey = "client_url";

    public String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (apiBaseUrlKey.equals(url)) {
            return AppConfig.getCustomUrl();
        }
        return "";
    }
}
