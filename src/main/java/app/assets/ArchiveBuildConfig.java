/*
 * Build-time constants for this library: release build type, debugging off, fixed application id.
 */
package app.assets;

public final class ArchiveBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.soldavik.android.library.web.assets.archive";
  public static final String BUILD_TYPE = "release";
}
