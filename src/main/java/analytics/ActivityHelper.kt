/*
 * Reports whether a host screen, a MainActivity or GameActivity, is still alive. The current
 * activity is checked first. Only when it is neither type are the tracked activities searched for
 * a live one.
 */
package analytics

import android.app.Activity
import com.soldavik.android.main.MainActivity
import app.common.ActivityTracker
import org.cocos2dx.javascript.GameActivity
import app.util.ActivityTracker as ActivityStack

object ActivityHelper {
    @JvmStatic
    fun getMainActivityClass(): Class<out Activity> {
        return MainActivity::class.java
    }

    @JvmStatic
    fun isHostActivityActive(): Boolean {
        var activity = ActivityTracker.currentActivity()
        // A host that is current but destroyed returns false at once, without searching the list.
        return if ((activity is GameActivity) || (activity is MainActivity)) {
            !ActivityTracker.isDestroyed(activity)
        } else {
            // The search takes the first activity that is not destroyed and is a host type;
            // finding none gives false.
            var allActivities = ActivityStack.getActivities()
            activity = allActivities.find { it ->
                !ActivityTracker.isDestroyed(it)
                        && ((it is MainActivity) || (it is GameActivity))
            }
             return activity != null
        }
    }
}
