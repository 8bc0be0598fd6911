/*
 * Keeps weak references to tracked activities, keyed by hashCode, and to a current activity, so
 * none are held alive here. Callers track and untrack activities. getActivities returns those
 * still reachable in insertion order, and finishAll finishes any not already destroyed or
 * finishing and then empties the map.
 */
package app.util

import android.app.Activity
import app.permission.ActivityUtils
import java.lang.ref.WeakReference

object ActivityTracker {
    private var currentActivityRef: WeakReference<Activity?>? = null
    var activityMap: MutableMap<Int, WeakReference<Activity?>> = LinkedHashMap()
    var currentActivity: Activity?
        get() =  currentActivityRef?.get()
        set( currentActivity) {
            // Setting null clears the reference instead of wrapping null.
            currentActivityRef = if (currentActivity == null) null else WeakReference(
                currentActivity
            )
        }

    @JvmStatic
    fun getInstance(): ActivityTracker {
        return this
    }

    fun getActivities(): List<Activity> {
        val activities: MutableList<Activity?> = ArrayList(activityMap.size)
        var i: Iterator<Map.Entry<Int?, WeakReference<Activity?>>> =
            activityMap.entries.iterator()
        while (i.hasNext()) {
            activities.add(i.next().value.get())
        }
        // Activities already collected come back as null and are dropped here.
        return activities.filterNotNull()
    }

    fun finishAll() {
        var i: Iterator<Map.Entry<Int?, WeakReference<Activity?>>> =
            activityMap.entries.iterator()
        while (i.hasNext()) {
            val activity: Activity? = i.next().value.get()
            if (activity != null && !ActivityUtils.isDestroyedOrFinishing(activity)) {
                activity.finish()
            }
        }
        // Cleared after the loop, not during it, so the iteration stays valid.
        activityMap.clear()
    }

    fun untrack(activity: Activity) {
        activityMap.remove(activity.hashCode())
    }

    fun track(activity: Activity) {
        activityMap[activity.hashCode()] = WeakReference<Activity?>(activity)
    }
}
