package app.client;

/**
 * How a client finds its hosts: the resolve service (off unless enabled), the key and channel its
 * saved hosts are kept under, and the fallback hosts used while none is saved.
 */
public class ClientInfo {
    public boolean isEnabled() {
        return false;
    }

    public String getResolveUrl() {
        return "";
    }

    public String getKey() {
        return "api";
    }

    public String getChannel() {
        return "";
    }

    public boolean isSuffixEnabled() {
        return false;
    }

    public String getConfigSuffix() {
        return "";
    }

    public String getFallbackBaseHost() {
        return null;
    }

    public String getFallbackKibanaHost() {
        return null;
    }

    // What the client knows about the app and its user; a client that knows answers (see ClientInfoWrapper).
    public String getAppId() {
        return null;
    }

    public boolean isDebug() {
        return false;
    }

    public String getDeviceId() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public int getVersionCode() {
        return 0;
    }

    public String getAppName() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public Object getExtra(String key) {
        return null;
    }

    public app.config3.AppProvider getApiConfig() {
        return null;
    }

    public String getChannelId() {
        return getChannel();
    }

    public boolean isLoggedIn() {
        return false;
    }

    public String getUserId() {
        return null;
    }

    public String getLanguage() {
        return null;
    }

    public String getPlatform() {
        return "android";
    }

    public String getUserAgent() {
        return null;
    }
}
