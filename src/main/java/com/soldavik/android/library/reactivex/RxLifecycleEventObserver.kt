/*
 * Records a LifecycleOwner's latest event so that lifecycle state can be queried later without
 * keeping the owner. The constructor registers only if the owner is at least CREATED, and
 * onStateChanged stores each event and unregisters on ON_DESTROY. The checks read the target state
 * of that last event, so an unregistered observer, or one with no event yet, counts as destroyed.
 */
package com.soldavik.android.library.reactivex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

open class RxLifecycleEventObserver(lifecycleOwner: LifecycleOwner) : LifecycleEventObserver {

    private var registered: Boolean = false
    private var lastEvent: Lifecycle.Event? = null

    init {
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleOwner.lifecycle.addObserver(this)
            registered = true
        }
    }

    fun isCreated(): Boolean {
        return registered && lastEvent != null && lastEvent!!.targetState.isAtLeast(Lifecycle.State.CREATED)
    }

    fun isStarted(): Boolean {
        // Target states lag events, so ON_PAUSE targets STARTED and isStarted stays true until
        // ON_STOP, which targets CREATED.
        return registered && lastEvent != null && lastEvent!!.targetState.isAtLeast(Lifecycle.State.STARTED)
    }

    fun isResumed(): Boolean {
        return registered && lastEvent != null && lastEvent!!.targetState.isAtLeast(Lifecycle.State.RESUMED)
    }

    fun isDestroyed(): Boolean {
        return !registered || lastEvent == null || lastEvent!!.targetState == Lifecycle.State.DESTROYED
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        lastEvent = event
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
        } else {
            if (event == Lifecycle.Event.ON_CREATE) {
                registered = true
            }
        }
    }
}
