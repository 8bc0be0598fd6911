package app.config6;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.soldavik.android.library";
  public static final String BUILD_TYPE = "release";
}
