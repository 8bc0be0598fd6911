package app.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.permission.ActivityUtils

/**
 * Which activity is in front, read from the app's activity tracking (app.util.ActivityTracker,
 * fed by the application's lifecycle callbacks), and the activity behind a context.
 */
object ActivityTracker {
    private val tracker get() = app.util.ActivityTracker

    @JvmStatic
    val instance: ActivityTracker
        get() = this

    /** Every tracked activity, oldest first. */
    val activities: List<Activity>
        get() = tracker.getActivities()

    /** The resumed activity, else the last one created that is still alive. */
    @JvmStatic
    fun getCurrentActivity(): Activity? =
        tracker.currentActivity ?: tracker.getActivities().lastOrNull { !ActivityUtils.isActivityDestroyed(it) }

    @JvmStatic
    fun currentActivity(): Activity? = getCurrentActivity()

    @JvmStatic
    fun getTopActivity(): Activity? = getCurrentActivity()

    /** The current activity, else the application context. */
    @JvmStatic
    fun currentContext(): Context? = getCurrentActivity() ?: app.context.AppContextHolder.peekContext()

    /** The current activity, else the context given. */
    @JvmStatic
    fun getCurrentContext(context: Context?): Context? = getCurrentActivity() ?: context

    /** The activity a context belongs to (unwrapping ContextWrappers), or null. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? = findActivity(context)

    /** True when the context's activity is finishing or destroyed; a context of no activity is not. */
    @JvmStatic
    fun isDestroyed(context: Context?): Boolean {
        val activity = findActivity(context) ?: return false
        return activity.isFinishing || activity.isDestroyed
    }

    /** Forgets every tracked activity. */
    @JvmStatic
    fun clear() {
        tracker.activityMap.clear()
        tracker.currentActivity = null
    }
}
