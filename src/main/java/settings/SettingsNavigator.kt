package settings

import android.app.Activity
import android.content.Context
import app.launcher.IntentLauncher

/** Opens the system settings screens for the app (AppUtil's callers). */
object SettingsNavigator {

    @JvmStatic
    fun openAppDetails(context: Context?, packageName: String?) {
        context ?: return
        IntentLauncher.openAppDetails(context, packageName)
    }

    @JvmStatic
    fun openSystemSettings(context: Context?) {
        context ?: return
        IntentLauncher.openSettings(context)
    }

    /** Closes the given screen so the one below it shows again. */
    @JvmStatic
    fun clearActivity(activity: Activity?) {
        activity?.takeUnless { it.isFinishing }?.finish()
    }
}
