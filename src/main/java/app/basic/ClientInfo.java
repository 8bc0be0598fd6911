package app.basic;

/** Client (device/install) contract of the app info (what AbstractAppInfo overrides). */
public interface ClientInfo {
    String getClientId();
    String getChannelId();
    String getDeviceId();
    String getInstallSource();
    String getOsVersion();
    String getSignature();
    boolean isDebugEnabled();
    boolean isLogEnabled();
    boolean isTestServer();
    boolean isInternalBuild();
    String getLanguage();
    String getLocale();
    String getCountry();
    String getUserAgent();
}
