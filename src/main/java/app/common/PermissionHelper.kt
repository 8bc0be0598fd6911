/*
 * Decides when to show guide dialogs for the notification and overlay permissions, and opens the
 * matching system settings screens. When no prompt is needed, promptNotifications calls
 * MainDialogQueueHelper.finishDialogCheck with the notification key so the dialog queue can move
 * on; otherwise it shows NotifyPermissionHelper's dialog. Both prompts wait at least seven days
 * after the last show time read from NotificationPrefs. Version checks decide what each permission
 * check reports on older systems and which intent extras are sent.
 */
package app.common

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import analytics.MainDialogQueueHelper
import app.context.AppContextHolder

object PermissionHelper {

    /**
     * Device notification permissions
     */
    fun promptNotifications(activity: FragmentActivity) {
        // Notifications are enabled
        if (areNotificationsEnabled()) {
            MainDialogQueueHelper.finishDialogCheck(MainDialogQueueHelper.PERMISSION_NOTIFY_KEY)
            return
        }
        // Prompt at most once every 7 days
        if (System.currentTimeMillis() - NotificationPrefs.getNotificationDialogLastShowTime() < 7 * 24 * 60 * 60 * 1000) {
            MainDialogQueueHelper.finishDialogCheck(MainDialogQueueHelper.PERMISSION_NOTIFY_KEY)
            return
        }

        // Unlike the two early returns, this path does not call finishDialogCheck here.
        showNotificationDialog(activity)
    }

    /**
     * Check whether the notification permission is enabled
     */
    fun areNotificationsEnabled(): Boolean {
        // Below API 24 the check is skipped and the permission is reported as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true
        }
        val context = AppContextHolder.getAppContext()
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Displays a notification permission guide dialog
     */
    fun showNotificationDialog(activity: FragmentActivity) {
        val dialog = NotifyPermissionHelper()
        dialog.showPermissionDialog(activity)
    }

    /**
     * Jump to notification settings page
     */
    fun openNotificationSettings(activity: FragmentActivity) {
        try {
            val packageName = activity.packageName
            val intent = Intent()

            // The two conditions cover every SDK level, so one branch always sets the action.
            when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
                    // Smaller than 8.0 (API 26)
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", packageName)
                    // Releases before API 26 are sent the package and uid under these extra keys
                    // as well as the standard package extra.
                    intent.putExtra("app_uid", activity.applicationInfo.uid)
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // 8.0 and above
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                }
            }

            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } catch (_: Exception) {
            // If the app notification screen cannot be started, the general settings screen is
            // tried instead, and a second failure is only printed.
            try {
                // Try another approach, jump to system settings
                val intent = Intent(Settings.ACTION_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Floating permission
     */
    fun promptIfNeeded(activity: FragmentActivity) {
        if (System.currentTimeMillis() - NotificationPrefs.getDrawOverlaysLastShowTime() < 7 * 24 * 60 * 60 * 1000) {
            return
        }
        // The time check runs first, so within the seven days no dialog appears even when overlays
        // are not allowed.
        if (canDrawOverlays()) return

        showOverlayDialog(activity)
    }

    fun showOverlayDialog(activity: FragmentActivity) {
        val dialog = OverlayPermissionGuide()
        dialog.showDialog(activity)
    }

    fun canDrawOverlays(): Boolean {
        val context = AppContextHolder.getAppContext()
        // Below API 23 this returns false without calling Settings.canDrawOverlays.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)
    }

    fun openOverlaySettings(activity: FragmentActivity) {
        // Below API 23 nothing opens; on newer systems the package URI opens this app's own
        // overlay permission page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${activity.packageName}")
            )
            activity.startActivity(intent)
        }
    }

}
