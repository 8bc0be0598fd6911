package app.base;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: keeps the application context for code that reads it statically
 * (DeviceIdentifiers falls back to it when no context is passed).
 */
public abstract class XLApplicationBase extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
    }
}
