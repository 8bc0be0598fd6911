/*
 * Slides a view in at the top of an Activity's content view. Sliding out plays the reverse
 * animation, removes the view when it ends and then runs an optional callback.
 */
package app.welvotia

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import app.time.removeSafe
import com.soldavik.android.R

/**
 * 滑入滑出的动画处理
 *
 */
object SlideAnimator {

    fun slideIn(view: View) {
        // The layout params are replaced before the Activity check, so a view with a non-Activity
        // context gets new params but is never added or animated.
        view.layoutParams = createTopLayoutParams()

        val slideAnim = AnimationUtils.loadAnimation(view.context, R.anim.slide_in_top)
        val activity = view.context as? Activity ?: return
        val decorContent = activity.findViewById<ViewGroup>(android.R.id.content)
        // The view is added only if it is not already a child, because adding a view that already
        // has a parent throws.
        if (decorContent.indexOfChild(view) == -1) {
            decorContent.addView(view)
        }
        view.startAnimation(slideAnim)
    }

    fun slideOut(view: View, endAnimCallback: (() -> Unit)? = null) {
        val slideAnim = AnimationUtils.loadAnimation(view.context, R.anim.slide_out_top)
        slideAnim?.setAnimationListener(SlideAnimationListener(view, endAnimCallback))
        view.startAnimation(slideAnim)
    }

    private fun createTopLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    private class SlideAnimationListener(val view: View, private val endAnimCallback: (() -> Unit)? = null) : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation?) {
        }

        /**
         * The view is removed only if it is still a child of the content view. The callback runs
         * in every case, even when the context is not an Activity.
         */
        override fun onAnimationEnd(animation: Animation?) {
            val activity = view.context as? Activity
            if (activity != null) {
                val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
                if (contentView.indexOfChild(view) != -1) {
                    contentView.removeSafe(view)
                }
            }
            endAnimCallback?.invoke()
        }

        override fun onAnimationStart(animation: Animation?) {

        }
    }
}
