/*
 * Holds fixed build settings as constants: debugging off, a release build type, a stable channel,
 * a product type and the name of a custom-info JSON file.
 */
package app.config2;

public final class AppConfig {

    public static final boolean debugEnabled = false;
    public static final String buildType = "release";
    public static final String appPackage = "com.xl.basic.appcustom";
    public static final String channel = "stable";
    public static final String productType = "tp";
    public static final String customInfoFile = "app_custom_info.json";
}
