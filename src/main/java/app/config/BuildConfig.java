package app.config;

/**
 * Build configuration constants.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.xl.basic.network.base";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
