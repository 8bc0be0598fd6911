package org.cocos2dx.javascript

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.base.XLApplicationBase
import app.bootstrap.AppInitiator
import app.bootstrap.FeatureFlags
import app.context.AppContextHolder
import app.startup2.AppBootstrap
import app.util.ActivityTracker
import java.lang.ref.WeakReference
import usertask.RewardManager

/**
 * The app's Application: runs the bootstrap steps and keeps track of the live activities, the one
 * in front (current) and the last one started (top).
 */
class AppApplication : XLApplicationBase() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppBootstrap.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
        registerActivityLifecycleCallbacks(Tracker)
        AppBootstrap.initApp(this, true)
        AppInitiator.initialize(this)
    }

    private object Tracker : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityTracker.track(activity)
            stack.add(WeakReference(activity))
            RewardManager.showUserTaskPopups(activity)
        }

        override fun onActivityStarted(activity: Activity) = FeatureFlags.getInstance().onActivityStarted(activity)

        override fun onActivityResumed(activity: Activity) {
            current = WeakReference(activity)
            ActivityTracker.currentActivity = activity
            // The resumed activity becomes the top one.
            stack.removeAll { it.get() == null || it.get() === activity }
            stack.add(WeakReference(activity))
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) = FeatureFlags.getInstance().onActivityStopped(activity)

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            ActivityTracker.untrack(activity)
            stack.removeAll { it.get() == null || it.get() === activity }
            if (current?.get() === activity) {
                current = null
                ActivityTracker.currentActivity = null
            }
        }
    }

    companion object {
        private var current: WeakReference<Activity>? = null
        private val stack = ArrayList<WeakReference<Activity>>()

        /** The activity in front, or null when none is resumed or it was destroyed. */
        @JvmStatic
        fun getCurrentActivity(): Activity? = current?.get()

        /** The last live activity created or resumed. */
        @JvmStatic
        fun getTopActivity(): Activity? = stack.lastOrNull { it.get() != null }?.get()
    }
}
