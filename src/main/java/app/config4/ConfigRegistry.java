/*
 * Exposes host and property values through a lazily created RegistryConfig that picks its delegate
 * again on every call. The delegate is the AppProperties that EnvironmentProvider gives for
 * "teenpatti"; if that throws or yields null, FallbackConfig answers from the base info of the
 * AppCustomBase implementation of the same name. In FallbackConfig two property keys map to the
 * API base URL and the second URL getter, and other keys give null.
 */
package app.config4;

import app.config3.AbstractAppInfo;
import app.config3.AppProperties;
import environment.EnvironmentProvider;
import com.xl.basic.appcustom.base.AppCustomBase;

public class ConfigRegistry {

    public static RegistryConfig instance;

    public static String getKibanaHost() {
        return getConfigSource().getEnvironment();
    }

    public static String getBaseHost() {
        return getConfigSource().getSource();
    }

    public static String getConfigValue(String key) {
        return getConfigSource().getProperty(key);
    }

    public static AppProperties getConfigSource() {
        // RegistryConfig holds no fields, so any instance created here answers the same way.
        if (instance == null) {
            instance = new RegistryConfig();
        }
        return instance;
    }

    public static class RegistryConfig implements AppProperties {

        @Override
        public String getSource() {
            return resolveDelegate().getSource();
        }

        @Override
        public String getProperty(String key) {
            return resolveDelegate().getProperty(key);
        }

        @Override
        public String getEnvironment() {
            return resolveDelegate().getEnvironment();
        }

        public AppProperties resolveDelegate() {
            AppProperties prefs = null;
            // Resolving on each call picks up a provider that becomes available later without
            // resetting instance.
            try {
                prefs = EnvironmentProvider.of("teenpatti").getAppProperties();
            } catch (Throwable t) {
                //ignored throwable
                prefs = FallbackConfig.INSTANCE;
            }
            // A null provider result also routes to the fallback, so callers never get a null
            // delegate.
            if (prefs == null) {
                prefs = FallbackConfig.INSTANCE;
            }
            return prefs;
        }
    }

    public static class FallbackConfig implements AppProperties {

        public static final String BASE_HOST_KEY = "XL_PRODUCT_API_BASE_HOST";
        public static final String KIBANA_HOST_KEY = "XL_PRODUCT_API_KIBANA_HOST";

        public static FallbackConfig INSTANCE = new FallbackConfig();

        @Override
        public String getSource() {
            AbstractAppInfo config = AppCustomBase.implementationOf("teenpatti").getBaseInfo();
            return config.getApiBaseUrl();
        }

        @Override
        public String getProperty(String key) {
            // For example getProperty("XL_PRODUCT_API_BASE_HOST") returns getSource(), the
            // product's API base URL; unknown keys return null.
            if (BASE_HOST_KEY.equals(key)) {
                return getSource();
            } else if (KIBANA_HOST_KEY.equals(key)) {
                return getEnvironment();
            }
            return null;
        }

        @Override
        public String getEnvironment() {
            AbstractAppInfo config = AppCustomBase.implementationOf("teenpatti").getBaseInfo();
            return config.getKibanaUrl();
        }
    }


}
