/*
 * Hands out the static AppInfo and AbstractAppInfo instances, both created when this class
 * initializes, along with the ConfigRegistry settings source, so every caller of this provider
 * shares one product config.
 */
package app.config4;

import app.config3.AbstractAppInfo;
import app.config3.AppInfo;
import app.config3.AppProperties;
import app.config3.AppProvider;

public class DefaultServiceProvider implements AppProvider {
    public static AppProductConfig productConfig = new AppProductConfig();
    public static AppInfoProvider appInfo = new AppInfoProvider();

    @Override
    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public AbstractAppInfo getBaseInfo() {
        return productConfig;
    }

    @Override
    public AppProperties getSettings() {
        return ConfigRegistry.getConfigSource();
    }
}
