package com.soldavik.android.library.reactivex

import androidx.lifecycle.LifecycleOwner
import io.reactivex.functions.Predicate

/**
 * a predicate that checks whether the [LifecycleOwner]
 * is not created or has been destroyed.
 * It is designed to be used with the takeUntil operators.
 */
class RxLifecycleTakeUntilStopPredicate<T : Any>(lifecycleOwner: LifecycleOwner) : RxLifecycleEventObserver(lifecycleOwner), Predicate<T> {

    // returns true if not created or destroyed, which ends the observation
    override fun test(t: T): Boolean {
        // The check is true from ON_CREATE until ON_DESTROY. Stopping or pausing does not end the
        // stream; only destruction, or never being registered, does.
        val isActive = isCreated() && !isDestroyed()
        return !isActive
    }
}
