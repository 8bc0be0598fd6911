/*
 * Contract reporting version name and code, SDK version, package name.
 */
package app.config3;

public interface VersionInfo {
    String getVersionName();

    int getVersionCode();

    String getSdkVersion();

    String getPackageName();
}
