package app.core;

/**
 * Field from build api
 */
public final class BuildConfig {

    public static final String CHANNEL = "stable";

    public static final int VERSION_CODE = 2110000;

    public static final String VERSION_NAME = "2.11.0";

    public static final boolean ENABLE_LOGGING = false;

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.example.android.core";

    public static final String BUILD_TYPE = "release";
}
