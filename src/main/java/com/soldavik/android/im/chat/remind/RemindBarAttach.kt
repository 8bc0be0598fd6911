/*
 * Base helper that ties itself to one activity's lifecycle. attach stores the activity and
 * registers the observer. onResume and onPause toggle the resumed flag. onDestroy clears the flags
 * and the reference and unregisters. Subclasses that override these callbacks must call super so
 * the flags stay correct.
 */
package com.soldavik.android.im.chat.remind

import android.app.Activity
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

open class RemindBarAttach : DefaultLifecycleObserver {

    /**
     * Held weakly so this helper does not keep the activity alive; getActivity can return null.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * The flag is not set by attach, but adding an observer to an already resumed lifecycle
     * replays the events up to onResume, so the flag becomes true right away.
     */
    private var resumed: Boolean = false
    private var attached: Boolean = false

    @CallSuper
    open fun attach(activity: FragmentActivity) {
        setActivity(activity)
        this.attached = true
        activity.lifecycle.addObserver(this)
    }

    fun isAttached(): Boolean {
        return attached
    }

    @CallSuper
    override fun onCreate(owner: LifecycleOwner) {
    }

    @CallSuper
    override fun onStart(owner: LifecycleOwner) {
    }

    @CallSuper
    override fun onStop(owner: LifecycleOwner) {
    }

    @CallSuper
    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    @CallSuper
    override fun onResume(owner: LifecycleOwner) {
        resumed = true
    }

    @CallSuper
    override fun onDestroy(owner: LifecycleOwner) {
        this.attached = false
        setActivity(null)
        // Unregistering here means one attach call covers exactly one activity lifetime.
        owner.lifecycle.removeObserver(this)
    }

    fun getActivity(): Activity? {
        return activityRef?.get()
    }

    fun isResumed(): Boolean {
        return resumed
    }

    fun setActivity(activity: Activity?) {
        this.activityRef = if (activity == null) null else WeakReference(activity)
    }

}
