package app.permission;

import android.app.Activity;
import android.view.WindowManager;

/** Status-bar styling for full-screen pages (the login screen). */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Lets the page draw under a translucent status bar. */
    public static void setTranslucent(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
