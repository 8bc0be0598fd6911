/*
 * Holds fixed build settings for a non-debug release build of the stable flavor, version 2.11.0
 * with code 2110000.
 */
package config2;

public final class DebugFlags {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "stable";
  public static final int VERSION_CODE = 2110000;
  public static final String VERSION_NAME = "2.11.0";
  public static final int CONFIG_VERSION = 1;
  /**
   * Boxed copy of the debug flag, so unlike the primitive fields it is not a compile-time
   * constant.
   */
  public static final Boolean DEBUG_FLAG = false;
  public static final String FLAVOR_BASE = "base";
  public static final String FLAVOR_STABLE_BASE = "stableBase";
  public static final boolean IS_STABLE_BUILD = true;
}
