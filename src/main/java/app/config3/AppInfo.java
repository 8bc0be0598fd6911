package app.config3;

import org.json.JSONObject;

/**
 * Per-app identity and configuration on top of the shared endpoint settings.
 */
public interface AppInfo extends BaseAppInfo {
    String getAppId();

    String getAppName();

    String getVersionName();

    int getVersionCode();

    String getBuildType();

    String getChannel();

    String getFromPage();

    String getLoginIntentKey();

    JSONObject getConfig(String key);

    // Header builders (NetworkClientBase, BaseHeaders) read the device locale from the app info.
    default String getCountryCode() {
        return app.permission.ActivityUtils.getCountryCode();
    }

    default String getLanguage() {
        return java.util.Locale.getDefault().getLanguage();
    }
}
