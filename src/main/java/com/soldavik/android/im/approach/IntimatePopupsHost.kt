/*
 * Shows intimacy popups for one activity, and only while that activity is resumed. register
 * attaches this object to the activity's lifecycle and keeps the activity through a weak
 * reference. onCreate observes IntimatePopups.popupCounter, scoped to the owner; each change tries
 * to show a popup, but only while the resumed flag is true. Resuming a MainActivity also schedules
 * a retry, and pause, stop and destroy clear the flag.
 */
package com.soldavik.android.im.approach

import com.soldavik.android.main.MainActivity

import app.approach.IntimatePopups

class IntimatePopupsHost : androidx.lifecycle.DefaultLifecycleObserver {
    var resumed: kotlin.Boolean = false
    var registered: kotlin.Boolean = false
    /**
     * Weak, so this observer does not keep the activity alive.
     */
    var activityRef: java.lang.ref.WeakReference<android.app.Activity?>? = null
    val activity: android.app.Activity? get() = activityRef?.get()

    override fun onCreate(owner: androidx.lifecycle.LifecycleOwner) {
        IntimatePopups.popupCounter.observe(
            owner, androidx.lifecycle.Observer { _ ->
            if (resumed) {
                IntimatePopups.tryShowPopup(activity as androidx.fragment.app.FragmentActivity)
            }
        })
    }

    override fun onStart(owner: androidx.lifecycle.LifecycleOwner) {
    }

    override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
        resumed = true
        if (activity is MainActivity) {
            // 15 * 1000 gives 15000, passed only when the activity is a MainActivity.
            IntimatePopups.scheduleRetry(15 * 1000)
        }
    }

    override fun onPause(owner: androidx.lifecycle.LifecycleOwner) {
        resumed = false
    }

    override fun onStop(owner: androidx.lifecycle.LifecycleOwner) {
        resumed = false
    }

    override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
        resumed = false
    }

    fun register(activity: androidx.fragment.app.FragmentActivity) {
        // addObserver replays lifecycle events up to the current state before setActivity runs. An
        // onResume delivered here therefore sees a null activity and skips scheduling.
        activity.lifecycle.addObserver(this)
        registered = true
        setActivity(activity)
    }

    fun setActivity(value: android.app.Activity?) {
        // A null value clears the reference.
        activityRef = value?.let { java.lang.ref.WeakReference<android.app.Activity?>(it) } ?: null
    }
}
