package com.soldavik.android.main.settings.userinfo

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.max
import kotlin.math.min

/**
 * App bar behaviour of the profile page: pulling down while the bar is fully open enlarges the album
 * (target) a little; letting go restores it.
 */
class AppBarLayoutOverScrollViewBehavior(private val target: View) : AppBarLayout.Behavior() {
    private var pulled = 0f

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        if (dy < 0 && child.bottom >= child.height && topAndBottomOffset == 0) {
            pulled = min(MAX_PULL, pulled - dy)
            scale()
            consumed[1] = dy
            return
        }
        if (dy > 0 && pulled > 0f) {
            pulled = max(0f, pulled - dy)
            scale()
            consumed[1] = dy
            return
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        pulled = 0f
        scale()
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
    }

    private fun scale() {
        val factor = 1f + pulled / MAX_PULL * 0.2f
        target.scaleX = factor
        target.scaleY = factor
    }

    private companion object {
        const val MAX_PULL = 400f
    }
}
