/*
 * Single access point for base info, app info and settings objects.
 */
package app.config3;

public interface AppProvider {
    AbstractAppInfo getBaseInfo();
    AppInfo getAppInfo();
    AppProperties getSettings();
}
