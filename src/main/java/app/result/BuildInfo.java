/*
 * Holds compile-time build constants: build type, debug flag, application id and product flavor.
 */
package app.result;

public final class BuildInfo {
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.exampleapp.android.share";
	public static final String FLAVOR = "stable";
	
}
