package app.core2;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String AUTH_PACKAGE = "com.xl.basic.network.auth";
}
