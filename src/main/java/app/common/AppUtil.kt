package app.common

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import dialog2.ActivityRestarter
import threading.MainHandler
import settings.SettingsNavigator
import network.NetworkUtil

object AppUtil {
    private const val TAG = "AppUtil"

    fun flushActivity(activity: Activity?) {
        SettingsNavigator.clearActivity(activity)
    }


    /**
     * When the activity is busy the restart is only prepared, not run; a delay of zero or less
     * restarts at once.
     */
    fun restartWithDelay(activity: FragmentActivity?, delayed: Long) {
        val activityBusy = NetworkUtil.isActivityBusy(
            activity
        )
        if (!activityBusy) {
            if (delayed > 0) {
                ActivityRestarter.prepareRestart(activity)
                // The delayed restart keeps a reference to the activity until it runs.
                MainHandler.getHandler().postDelayed(Runnable { ActivityRestarter.restart(activity) }, delayed)
            } else {
                ActivityRestarter.restart(activity)
            }
        } else {
            ActivityRestarter.prepareRestart(activity)
        }
    }

    /**
     * The default uses whatever activity is current, which may be null.
     */
    fun openAppDetails(context: Context? = ActivityTracker.getCurrentActivity()) {
        SettingsNavigator.openAppDetails(context, context?.getPackageName())
    }

    fun openSystemSettings(context: Context? = ActivityTracker.getCurrentActivity()) {
        SettingsNavigator.openSystemSettings(context)
    }

}
