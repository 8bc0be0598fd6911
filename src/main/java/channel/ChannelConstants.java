/*
 * Fixed release-build values: application id, build type, debug off, version code and version
 * name.
 */
package channel;

public final class ChannelConstants {
  // Fields from build type: release
  public static final String APPLICATION_ID = "com.xl.basic.packing";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.0";
}
