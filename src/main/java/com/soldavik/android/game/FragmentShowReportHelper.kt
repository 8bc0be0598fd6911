/*
 * Calls the fragment's onDismissHook once, when its view is actually on screen, by checking at the
 * view lifecycle's start and resume events. The reported flag latches after the hook runs until
 * resetReported clears it. observeLifecycle reads viewLifecycleOwner, so it must be called only
 * once the fragment's view exists.
 */
package com.soldavik.android.game

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.gameentry.BaseGameFragment

class FragmentShowReportHelper(val fragment: BaseGameFragment) : DefaultLifecycleObserver {

    var reported = false
        private set

    fun resetReported() {
        reported = false
    }

    fun observeLifecycle() {
        fragment.viewLifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        reportIfVisible()
    }

    override fun onStart(owner: LifecycleOwner) {
        reportIfVisible()
    }

    /**
     * Reading viewLifecycleOwner throws when the fragment has no view, so the catch treats that
     * case as not visible.
     */
    fun reportIfVisible() {
        if (fragment.isHidden || !fragment.isAdded || fragment.isDetached || reported) {
            return
        }
        try {
            if (!fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }
        } catch (_: Exception) {
            return
        }
        // Both the view and its direct parent must be VISIBLE; a null view or a parent that isn't
        // a View compares null and fails.
        val parentVisible = ((fragment.view?.parent) as? View)?.visibility == View.VISIBLE &&
            fragment.view?.visibility == View.VISIBLE
        if (parentVisible) {
            fragment.onDismissHook()
            // Set only after the hook runs, so a failed check retries on the next onStart,
            // onResume or direct call.
            reported = true
        }
    }

}
