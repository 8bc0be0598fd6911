/*
 * Holds compile-time constants for the build variant: debug off, release type, package name and
 * flavor.
 */
package app.bridge2;

/**
 * Build variant attributes.
 */
public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.xl.basic.network";
    public static final String FLAVOR = "teenpatti";
}
