/*
 * Supplies the RewardManager settings for a session by reading them on each call from the default
 * AppCustomBase provider. Flags, hosts and ids come from its base info, version and name come from
 * its app info, and the two secrets are decoded with RequestSigner. The API paths are fixed
 * constants. TeenPattiSession uses this class as its config.
 */
package app.auth;

import app.config3.AbstractAppInfo;
import app.config3.AppInfo;
import app.config3.AppProvider;
import authcore.RewardManager;
import com.xl.basic.appcustom.base.AppCustomBase;
import contract.LikeTracker;
import app.signing.RequestSigner;

public class ChristisConfig extends RewardManager {

    public static final String AUTHORIZE_PATH = "/christis/app/authorize";

    public static final String REFRESH_PATH = "/christis/app/refresh";

    public void registerListener(LikeTracker listener) {
    }

    /**
     * Fetches the provider afresh on each call, so nothing is cached here and every getter that
     * goes through getInfo sees whatever the provider returns at that moment.
     */
    public final AbstractAppInfo getInfo() {
        return getAppProvider().getBaseInfo();
    }

    @Override
    public AppProvider getAppProvider() {
        return AppCustomBase.defaultImplementation();
    }

    @Override
    public AppInfo getAppInfo() {
        return getAppProvider().getAppInfo();
    }

    @Override
    public Object getExtra(String key) {
        // No extras are defined, so every key, including null, yields null.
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
        // The secret is kept in encoded form and is decoded on each call with the secret key from
        // the same base info.
        return RequestSigner.decodeSecret(getInfo().getEncodedClientSecret(), getInfo().getSecretKey());
    }

    @Override
    public String getTrackerSecret() {
        return RequestSigner.decodeSecret(getInfo().getEncodedTrackerSecret(), getInfo().getSecretKey());
    }

    @Override
    public String getClientId() {
        // The client id is the app id from AppInfo, not a value from the base info.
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
        return getAppInfo().getAppName();
    }

    @Override
    public int getClientVersionCode() {
        return getAppInfo().getVersionCode();
    }

    @Override
    public String getAuthorizePath() {
        // Both paths are constants, unlike the server host, which comes from the base info.
        return AUTHORIZE_PATH;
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
