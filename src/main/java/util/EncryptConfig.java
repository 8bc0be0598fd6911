/*
 * Holds fixed build constants: a release build type, debugging off and version code 1.
 */
package util;

public final class EncryptConfig {
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_NAME = "gapp.season.encryptlib";
  public static final String VERSION_NAME = "1.0";
  public static final int VERSION_CODE = 1;
  public static final String PLACEHOLDER = "";
  public static final boolean DEBUG = false;
}
