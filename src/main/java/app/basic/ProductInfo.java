package app.basic;

/** Product contract of the app info (what AbstractAppInfo and AppProductConfig override). */
public interface ProductInfo {
    String getProductId();
    String getPartnerId();
    int getProductVersion();
    String getBuildNumber();
    String getAppKey();
    String getServerHost();
    int getAccountAppId();
    String getAccountAppKey();
    String getAppCoreId();
    String getApiBaseUrl();
    boolean isApiUseResolve();
    String getApiResolveUrl();
    String getSignatureKey();
    String getSignatureKey2();
    boolean isSignatureUseOld();
    boolean isApiUseToken();
    String getServerAesKey();
    boolean isApiUseRegionPrefix();
    String getRegionPrefix();
    String getKibanaUrl();
    String getWebViewUaName();
    String getHubbleAppId();
    String getHubbleDomain();
    String getHubbleSecretKey();
    String getReleaseChannel();
}
