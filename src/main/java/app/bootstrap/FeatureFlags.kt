package app.bootstrap

import android.app.Activity
import app.lifecycle.ActivityStatusListener
import appstate.AppStateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's foreground state, fed by the Application's activity callbacks: it tells its listeners
 * when the last started activity stops (background, status 1) and when one starts again
 * (foreground, status 2).
 */
class FeatureFlags private constructor() {
    private val appListeners = CopyOnWriteArrayList<AppStateListener>()
    private val statusListeners = CopyOnWriteArrayList<ActivityStatusListener>()
    private var started = 0

    var isForeground = false
        private set

    fun addListener(listener: AppStateListener) {
        appListeners.addIfAbsent(listener)
    }

    fun removeListener(listener: AppStateListener) {
        appListeners.remove(listener)
    }

    fun register(listener: ActivityStatusListener) {
        statusListeners.addIfAbsent(listener)
    }

    fun unregister(listener: ActivityStatusListener) {
        statusListeners.remove(listener)
    }

    fun onActivityStarted(activity: Activity) {
        started++
        if (started == 1) notify(activity, STATUS_FOREGROUND)
    }

    fun onActivityStopped(activity: Activity) {
        if (started == 0) return
        started--
        if (started == 0) notify(activity, STATUS_BACKGROUND)
    }

    private fun notify(activity: Activity?, status: Int) {
        isForeground = status == STATUS_FOREGROUND
        appListeners.forEach { it.onAppStateChanged(activity, status) }
        statusListeners.forEach { it.onStatusChanged(activity, status) }
    }

    companion object {
        const val STATUS_BACKGROUND = 1
        const val STATUS_FOREGROUND = 2
        private val instance = FeatureFlags()

        @JvmStatic
        fun getInstance(): FeatureFlags = instance
    }
}
