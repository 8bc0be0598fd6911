package dialog2

import android.app.Activity

/** Recreates a screen (e.g. after a language change); a prepared restart runs on the next restart() call. */
object ActivityRestarter {
    private val pending = java.util.Collections.newSetFromMap(java.util.WeakHashMap<Activity, Boolean>())

    @JvmStatic
    fun prepareRestart(activity: Activity?) {
        activity?.let { pending.add(it) }
    }

    @JvmStatic
    fun restart(activity: Activity?) {
        activity ?: return
        pending.remove(activity)
        if (!activity.isFinishing) activity.recreate()
    }
}
