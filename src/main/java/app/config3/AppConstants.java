/*
 * Fixed compile-time flags: release build type with debugging turned off.
 */
package app.config3;

public final class AppConstants {
    public static final boolean IS_DEBUG = false;

    public static final String BASE_PACKAGE_NAME = "com.xl.basic.appcustom.base";

    public static final String BUILD_TYPE = "release";
}
