package buildconfig2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belmetor.basic.library.ixdato.dwebview";
  public static final String BUILD_TYPE = "release";
}
