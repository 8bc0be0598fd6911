package app.web;

import app.client.AppContext;
import app.config4.DefaultServiceProvider;
import app.core.AppInfo;
import com.soldavik.android.core.xlauth.XLAuthClientManager;

/**
 * The app's settings as the web bridge layer reads them (user agent parts, API base URL, the
 * client that sends page requests). Values come from the app's own info and product settings.
 */
public final class AppConfig {
    /** Channel and product key of this build, as user agents name them. */
    public static final String appChannel = AppInfo.INSTANCE.getChannelName();
    public static final String appKey = AppInfo.INSTANCE.getProductName();

    private static final PackageInfo PACKAGE_INFO = new PackageInfo();

    private AppConfig() {
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppVersionName() {
        return AppInfo.INSTANCE.getVersionName();
    }

    public static PackageInfo getAppPackageInfo() {
        return PACKAGE_INFO;
    }

    /** The API base URL the product settings name (the stub server's in tests). */
    public static String getCustomUrl() {
        return DefaultServiceProvider.productConfig.getApiBaseUrl();
    }

    /** The client environment requests go through when no other client is set. */
    public static AppContext getAppEnvironment() {
        return XLAuthClientManager.getInstance().getSdkClient();
    }

    /** Version, region and client id of the installed app. */
    public static final class PackageInfo {
        public String getBuildVersion() {
            return String.valueOf(AppInfo.INSTANCE.getVersionCode());
        }

        public String getVersionName() {
            return AppInfo.INSTANCE.getVersionName();
        }

        public String getRegion() {
            return DefaultServiceProvider.appInfo.getRegion();
        }

        public String getClientId() {
            return AppInfo.INSTANCE.getAppCustomOptions().getClientId();
        }
    }
}
