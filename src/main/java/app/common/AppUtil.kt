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
     * The screen's network check: without a network the error dialog shows, after the delay when
     * one is given; with one (or once the screen is gone) the dialog is dismissed.
     */
    fun restartWithDelay(activity: FragmentActivity?, delayed: Long) {
        val activityBusy = NetworkUtil.isActivityBusy(
            activity
        )
        if (!activityBusy) {
            if (delayed > 0) {
                ActivityRestarter.prepareRestart(activity)
                // The delayed show keeps a reference to the activity until it runs.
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
