/*
 * Static entry points that hand out one shared DefaultServiceProvider and read base info, settings
 * and app info from it. ImplHolder builds the provider when that nested class is first used, and
 * implementationOf and defaultImplementation both return that same instance, so every caller
 * shares its state. The application Context is passed to AppContextHolder by onAttachBaseContext
 * and read back from it by getBaseContext.
 */
package com.xl.basic.appcustom.base;

import android.content.Context;

import app.config3.AbstractAppInfo;
import app.config3.AppInfo;
import app.config3.AppProperties;
import app.config3.AppProvider;
import app.context.AppContextHolder;
import app.config4.DefaultServiceProvider;

public class AppCustomBase {

    public static final String teenPattiKey = "teenpatti";
    public static final String videoBuddyKey = "videobuddy";

    public static class ImplHolder {
        public static DefaultServiceProvider instance = new DefaultServiceProvider();
    }

    public static AbstractAppInfo getAppCustomOptions() {
        return defaultImplementation().getBaseInfo();
    }

    public static AppProperties getAppCustomUrl() {
        return defaultImplementation().getSettings();
    }

    public static AppInfo getAppPackageInfo() {
        return defaultImplementation().getAppInfo();
    }

    public static Context getBaseContext() {
        return AppContextHolder.getContext();
    }

    public static void onAttachBaseContext(Context context) {
        AppContextHolder.setContext(context);
    }

    // 根据不同key选择不同的实现方式，不传或传其他时，默认进入 defaultImplementation() 流程；
    // 传 teenPattiKey 时，返回 ImplHolder.instance
    public static AppProvider implementationOf(String key) {
        // Calling equals on the constant keeps a null key from throwing; both branches end in the
        // same ImplHolder.instance.
        if (teenPattiKey.equals(key)) {
            return ImplHolder.instance;
        }

        return defaultImplementation();
    }

    public static AppProvider defaultImplementation() {
        return ImplHolder.instance;
    }

}
