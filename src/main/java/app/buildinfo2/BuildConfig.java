package app.buildinfo2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.example.rtm.lib";
    public static final int VERSION_CODE = 4;
}
