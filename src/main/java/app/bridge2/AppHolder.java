/*
 * Static entry points that fetch shared components from SessionRegistry and read app name, package
 * info, custom options and URL from AppCustomBase. Each getter delegates on every call, so results
 * reflect whatever those sources hold at that moment.
 */
package app.bridge2;

import app.auth.SessionRegistry;
import app.config3.AbstractAppInfo;
import app.config3.AppInfo;
import com.xl.basic.appcustom.base.AppCustomBase;
import sdk.HeaderProvider;
import sdk.SdkFacade;

public class AppHolder {

    /**
     * One instance, created when the class loads; getUrlProvider returns this same object every
     * time.
     */
    public static final AppUrlProvider URL_PROVIDER = new AppUrlProvider();

    public static AppComponents getAppComponents() {
        return SessionRegistry.getInstance();
    }

    public static SdkFacade getSdkFacade() {
        return getAppComponents().getSdk();
    }

    public static HeaderProvider getUrlProvider() {
        return URL_PROVIDER;
    }

    public static String getAppName() {
        return AppCustomBase.getAppPackageInfo().getAppName();
    }

    public static AppInfo getAppPackageInfo() {
        return AppCustomBase.getAppPackageInfo();
    }

    public static AbstractAppInfo getAppCustomOptions() {
        return AppCustomBase.getAppCustomOptions();
    }

    public static class AppUrlProvider extends HeaderProvider {

        @Override
        public String getUrl() {
            // Reads the URL on each call rather than caching it.
            return AppCustomBase.getAppCustomUrl().getUrl();
        }


    }
}
