package app.cyrorex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "lago";
    public static final String PACKAGE_NAME = "com.example.basic.ui";
}
