/*
 * Collapses the notification shade by calling collapsePanels reflectively on the "statusbar"
 * system service. It also reports whether the app may post notifications and logs the result under
 * TAG.
 */
package app.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

public class StatusBarHelper {

    public static void collapsePanels(@NonNull final Context ctx) {
        try {
            Object statusBarManager = ctx.getSystemService("statusbar");
            // Any failure, such as a missing service or method, is caught and printed.
            statusBarManager.getClass().getMethod("collapsePanels").invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否开启通知权限
     */
    public static boolean isNotificationEnabled(@NonNull Context context) {

        try {
            // If this call throws, the exception is printed and false is returned.
            boolean bool = NotificationManagerCompat.from(context).areNotificationsEnabled();
            logging.Logger.debug(TAG, "Notification enabled = " + bool);
            return bool;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static final String TAG;

    static {
        TAG = "ez";
    }
}
