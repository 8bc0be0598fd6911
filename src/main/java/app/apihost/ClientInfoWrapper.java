/*
 * Wraps an existing ClientInfo and answers each overridden getter by calling the same getter on
 * it, so values such as login state or user id are read from the wrapped object at call time.
 */
package app.apihost;

import androidx.annotation.NonNull;

import app.client.ClientInfo;
import app.config3.AppProvider;

public class ClientInfoWrapper extends ClientInfo {

    /**
     * Delegate for every override below; the constructor stores the reference as given, and the
     * annotation expects it to be non-null.
     */
    public final ClientInfo clientInfo;

    public ClientInfoWrapper(@NonNull ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    @Override
    public String getAppId() {
        return clientInfo.getAppId();
    }

    @Override
    public boolean isDebug() {
        return clientInfo.isDebug();
    }

    @Override
    public String getChannel() {
        return clientInfo.getChannel();
    }

    @NonNull
    @Override
    public String getDeviceId() {
        // Declared non-null here, so the wrapped implementation is expected to return a non-null
        // device id.
        return clientInfo.getDeviceId();
    }

    @Override
    public String getAppVersion() {
        return clientInfo.getAppVersion();
    }

    @Override
    public int getVersionCode() {
        return clientInfo.getVersionCode();
    }

    @Override
    public String getAppName() {
        return clientInfo.getAppName();
    }

    @Override
    public String getPackageName() {
        return clientInfo.getPackageName();
    }

    @Override
    public Object getExtra(String key) {
        return clientInfo.getExtra(key);
    }

    @Override
    public AppProvider getApiConfig() {
        return clientInfo.getApiConfig();
    }

    @Override
    public String getChannelId() {
        return clientInfo.getChannelId();
    }

    @Override
    public boolean isLoggedIn() {
        return clientInfo.isLoggedIn();
    }

    @Override
    public String getUserId() {
        return clientInfo.getUserId();
    }

    @Override
    public String getLanguage() {
        return clientInfo.getLanguage();
    }

    @Override
    public String getPlatform() {
        return clientInfo.getPlatform();
    }

    @Override
    public String getUserAgent() {
        return clientInfo.getUserAgent();
    }

}
