/*
 * Reads RewardManager settings on each call from the AppCustomBase implementation registered under
 * "teenpatti". It matches ChristisConfig except for the provider, its own API paths and the app
 * name, which a custom app from ClientRegistry can override. ChristisSession uses it as its
 * config.
 */
package app.auth;

import app.config3.AbstractAppInfo;
import app.config3.AppInfo;
import app.config3.AppProvider;
import authcore.RewardManager;
import clientconfig.ClientRegistry;
import com.xl.basic.appcustom.base.AppCustomBase;
import app.signing.RequestSigner;

public class TeenPattiConfig extends RewardManager {

    public static final String CREATE_PATH = "/api/game_christis/app/create";

    public static final String REFRESH_PATH = "/api/game_christis/app/refresh";

    /**
     * Looks up the provider on every call, so nothing is cached between getters.
     */
    public final AbstractAppInfo getInfo() {
        return getAppProvider().getBaseInfo();
    }

    @Override
    public AppProvider getAppProvider() {
        return AppCustomBase.implementationOf("teenpatti");
    }

    @Override
    public AppInfo getAppInfo() {
        return getAppProvider().getAppInfo();
    }

    @Override
    public Object getExtra(String key) {
        // Defines no extras, so every key yields null.
        return null;
    }

    @Override
    public boolean isDebug() {
        return getInfo().isDebug();
    }

    @Override
    public String getChannel() {
        return getInfo().getChannel();
    }

    @Override
    public boolean isTestEnvironment() {
        return getInfo().isTestEnvironment();
    }

    @Override
    public String getPlatform() {
        return getInfo().getPlatform();
    }

    @Override
    public boolean isTrackerEnabled() {
        return getInfo().isTrackerEnabled();
    }

    @Override
    public String getClientSecret() {
        // Decoded on each call from the encoded value and the secret key of the same base info.
        return RequestSigner.decodeSecret(getInfo().getEncodedClientSecret(), getInfo().getSecretKey());
    }

    @Override
    public String getTrackerSecret() {
        return RequestSigner.decodeSecret(getInfo().getEncodedTrackerSecret(), getInfo().getSecretKey());
    }

    @Override
    public String getClientId() {
        // Comes from the app id in AppInfo rather than from the base info.
        return (getAppInfo().getAppId());
    }

    @Override
    public String getPartnerId() {
        return getInfo().getPartnerId();
    }

    @Override
    public String getAppKey() {
        return getInfo().getAppKey();
    }

    @Override
    public String getServerHost() {
        return getInfo().getServerHost();
    }

    @Override
    public String getClientVersionName() {
        return getAppInfo().getVersionName();
    }

    @Override
    public String getAppName() {
        // A registered custom app takes priority: if ClientRegistry has one, its name is returned,
        // and the name comes from AppInfo only when getCustomApp() gives null.
        if (ClientRegistry.getInstance().getCustomApp() != null) {
            return ClientRegistry.getInstance().getCustomApp().getName();
        }
        return getAppInfo().getAppName();
    }

    @Override
    public int getClientVersionCode() {
        return getAppInfo().getVersionCode();
    }

    @Override
    public String getAuthorizePath() {
        // The authorize path is CREATE_PATH, and both paths here use a different prefix from
        // ChristisConfig's paths.
        return CREATE_PATH;
    }

    @Override
    public String getRefreshPath() {
        return REFRESH_PATH;
    }

    @Override
    public String getTrackerHost() {
        return getInfo().getTrackerHost();
    }

    @Override
    public String getProductId() {
        return getInfo().getProductId();
    }
}
