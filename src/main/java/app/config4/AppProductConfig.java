/*
 * Serves the product settings of AbstractAppInfo from the "tp" section of the app_custom_info.json
 * asset, loaded once per instance by the field initializer. Most getters read one string, int or
 * boolean key from that section and answer "", 0 or false when it is absent, unless an explicit
 * default is passed. The remaining members delegate to sibling getters, read the device's OS and
 * locale, or return fixed values.
 */
package app.config4;

import app.config3.AbstractAppInfo;

public class AppProductConfig extends AbstractAppInfo {

    /**
     * A missing or unparsable asset gives an AppConfig with a null root, so each getter returns
     * its default instead of throwing.
     */
    public final AppConfig config = loadAppConfig();
    public static final String PRODUCT_TYPE = "tp";

    /**
     * ChannelManager calls this too, so it holds its own separately loaded copy of the same
     * section.
     */
    public static AppConfig loadAppConfig() {
        return AppConfig.load("app_custom_info.json", PRODUCT_TYPE);
    }

    @Override
    public String getProductId() {
        return config.getString("XL_PRODUCT_ID");
    }

    @Override
    public int getAccountAppId() {
        return config.getInt("XL_ACCOUNT_APP_ID");
    }

    @Override
    public String getAccountAppKey() {
        return config.getString("XL_ACCOUNT_APP_KEY");
    }

    @Override
    public String getAppCoreId() {
        return config.getString("XL_APP_CORE_ID");
    }

    @Override
    public String getApiBaseUrl() {
        return config.getString("XL_PRODUCT_API_BASE_URL");
    }

    /**
     * 是否启用域名解析获取方式
     * @return true 启用
     */
    @Override
    public boolean isApiUseResolve() {
        // An absent key leaves resolving switched off.
        return config.getBooleanWithDefault("XL_PRODUCT_API_USE_RESOLVE", false);
    }

    @Override
    public String getApiResolveUrl() {
        return config.getString("XL_PRODUCT_API_RESOLVE_URL");
    }

    @Override
    public String getSignatureKey() {
        return config.getString("XL_PRODUCT_SIGNATURE_KEY");
    }

    @Override
    public String getSignatureKey2() {
        return config.getString("XL_PRODUCT_SIGNATURE_KEY2");
    }

    @Override
    public boolean isSignatureUseOld() {
        return config.getBooleanWithDefault("XL_PRODUCT_SIGNATURE_USE_OLD", false);
    }

    /**
     * 是否使用token
     * @return true 需要
     */
    @Override
    public boolean isApiUseToken() {
        // Unlike the other flags this one defaults to true, so a config that omits the key still
        // uses a token.
        return config.getBooleanWithDefault("XL_PRODUCT_API_USE_TOKEN", true);
    }

    /**
     * 服务器数据加密密钥
     */
    @Override
    public String getServerAesKey() {
        return config.getString("XL_PRODUCT_SERVER_AES_KEY");
    }

    /**
     * 是否需要区域前缀
     * @return true 需要
     */
    @Override
    public boolean isApiUseRegionPrefix() {
        return config.getBooleanWithDefault("XL_PRODUCT_API_USE_REGION_PREFIX", false);
    }

    @Override
    public String getRegionPrefix() {
        // Gives the same result as getString, whose default is also "".
        return config.getStringWithDefault("XL_PRODUCT_API_REGION_PREFIX", "");
    }

    @Override
    public String getKibanaUrl() {
        return config.getString("XL_PRODUCT_API_KIBANA_URL");
    }

    @Override
    public String getWebViewUaName() {
        return config.getString("XL_PRODUCT_WEB_VIEW_UA_NAME");
    }

    @Override
    public String getHubbleAppId() {
        return config.getString("HUBBLE_APP_ID");
    }

    @Override
    public String getHubbleDomain() {
        return config.getString("HUBBLE_DOMAIN");
    }

    @Override
    public String getHubbleSecretKey() {
        return config.getString("HUBBLE_SECRET_KEY");
    }

    @Override
    public String getThumbnail() {
        return config.getString("APPSFLYER_KEY");
    }

    @Override
    public String getDescription() {
        return config.getString("BUGLY_APP_ID");
    }

    @Override
    public String getReleaseChannel() {
        // Fixed value, not read from the config file.
        return "stable";
    }

    // AbstractAppInfo declares these too. The body key and its mask come from the config file; it
    // holds no keys for the rest, so they answer from the build and the device, or plainly "".
    @Override
    public String getBodyKey() {
        return config.getString("XL_PRODUCT_BODY_KEY");
    }

    @Override
    public String getBodyKeyMask() {
        return config.getString("XL_PRODUCT_BODY_KEY_MASK");
    }

    @Override
    public String getAppKey() {
        // Follows the same config key as getAccountAppKey, so the two always agree.
        return getAccountAppKey();
    }

    @Override
    public String getPartnerId() {
        return "";
    }

    @Override
    public String getClientId() {
        return "";
    }

    @Override
    public String getChannelId() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public String getInstallSource() {
        return "";
    }

    @Override
    public String getSignature() {
        return "";
    }

    @Override
    public String getServerHost() {
        // Same value as getApiBaseUrl.
        return getApiBaseUrl();
    }

    @Override
    public String getUserAgent() {
        // Same value as getWebViewUaName.
        return getWebViewUaName();
    }

    @Override
    public String getBuildNumber() {
        return "";
    }

    @Override
    public int getProductVersion() {
        return 0;
    }

    @Override
    public String getOsVersion() {
        // Read from the running device, not from the build or the config file.
        return android.os.Build.VERSION.RELEASE;
    }

    @Override
    public String getLanguage() {
        // Each locale value is read at call time, so it follows any later change of the default
        // locale.
        return java.util.Locale.getDefault().getLanguage();
    }

    @Override
    public String getLocale() {
        return java.util.Locale.getDefault().toString();
    }

    @Override
    public String getCountry() {
        return java.util.Locale.getDefault().getCountry();
    }

    @Override
    public boolean isDebugEnabled() {
        // These build flags are fixed false and read neither BuildConfig nor the config file.
        return false;
    }

    @Override
    public boolean isLogEnabled() {
        return false;
    }

    @Override
    public boolean isTestServer() {
        return false;
    }

    @Override
    public boolean isInternalBuild() {
        return false;
    }
}
