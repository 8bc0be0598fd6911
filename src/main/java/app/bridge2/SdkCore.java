/*
 * Delegates to AppAuth: the environment is AppAuth's session, and init passes the header source
 * through. registerCallback stores the callback in ConfigHolder before adding it as an AppAuth
 * listener.
 */
package app.bridge2;

import android.content.Context;

import app.auth.AppAuth;
import app.auth.ConfigHolder;
import client.AppEnvironment;
import sdk.StoreListener;

public class SdkCore {

    public static AppEnvironment getAnalytics() {
        return AppAuth.getSession();
    }

    public static void registerCallback(ConfigCallback callback) {
        ConfigHolder.getInstance().setValue(callback);
        AppAuth.addListener(callback);
    }

    public static void init(Context context, StoreListener headerProvider) {
        AppAuth.init(context, headerProvider);
    }
}
