/*
 * Base for a reminder bar that slides over a window. showInActivity and showInWindow pass the
 * decor view to showInContainer, which adds the root, applies any gravity, plays the enter
 * animation and calls onShown. hide plays the exit animation, and when it ends removeFromParent
 * calls onDetach and removes the root. The animating flag stops a second hide from restarting the
 * exit, and hide cancels the hideRunnable that scheduleHide posts.
 */
package app.remind

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.soldavik.android.R
import kotlin.math.max

open class SlideRemindBar<B: ViewBinding>(
    val binding: B
) {
    var enterAnimRes = R.anim.slide_in_top
    var exitAnimRes = R.anim.slide_out_top
    /**
     * -1 means no gravity is applied and the parent's layout params stay as they are.
     */
    var gravity = -1
    private var animating = false
    private var gestureDetector: GestureDetector? = null

    private val hideRunnable = Runnable {
        hide()
    }

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent?): Boolean {
            return super.onDown(e)
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Deltas are start minus end in raw pixels. Example: a fling from rawY 400 to 250
            // gives 150, above 100, so onSwipeDown runs and by default dismisses; 250 to 400 gives
            // -150 and onSwipeUp, which returns false by default.
            val deltaY = e1.rawY - e2.rawY
            val deltaX = e1.rawX - e2.rawX
            // 判断是否是纵向滑动
            if (deltaY > 100) {
                return onSwipeDown()
            }
            if (deltaY < -100) {
                return onSwipeUp()
            }

            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean = super.onScroll(e1, e2, distanceX, distanceY)
    }

    /**
     * 查找要进行动画的View
     */
    open fun findRemindBarView(): View? =
        binding.root.findViewById(R.id.remind_bar_layout)

    fun isTouchInside(view: View, rx: Float, ry: Float): Boolean {
        val area = Rect()
        view.getGlobalVisibleRect(area)
        // Raw screen coordinates are truncated to ints and tested against the view's visible rect
        // on screen.
        return area.contains(rx.toInt(), ry.toInt())
    }

    open fun onDetach() {}

    open fun onSwipeDown(): Boolean {
        dismiss()
        return true
    }

    open fun onSwipeUp(): Boolean = false

    open fun onShown() {
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupGestures() {
        gestureDetector = GestureDetector(binding.root.context, gestureListener)
        gestureDetector?.run {
            setIsLongpressEnabled(false)
        }
        binding.root.setOnTouchListener { v, event ->
            gestureDetector?.run {
                val result = onTouchEvent(event)
                val inside = isTouchInside(binding.root, event.rawX, event.rawY)
                // Reports the event as consumed only when the detector handled it and the touch
                // lies inside the root; otherwise false leaves the root's click handling to run.
                inside && result
            } ?: false
        }
    }

    fun showInActivity(activity: Activity) {
        showInWindow(activity.window)
    }

    fun removeFromParent() {
        val view = binding.root
        if (view.parent != null) {
            // onDetach runs while the view is still attached. Clearing animating lets a later hide
            // start again.
            onDetach()
            (view.parent as ViewGroup).removeView(view)
            animating = false
        }
    }

    fun isAttached(): Boolean = binding.root.parent != null

    fun showInContainer(container: View) {
        var parent = container as? ViewGroup
        // A container that is not a ViewGroup adds nothing, yet the
        // animation and onShown still run.
        parent?.addView(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        if (gravity != -1) {
            val contentRect = Rect(0, 0, 0, 0)
            val navigationRect = Rect(0, 0, 0, 0)
            val contentView = container.findViewById<View?>(android.R.id.content)
            if (contentView != null) {
                container.getGlobalVisibleRect(navigationRect)
                contentView.getGlobalVisibleRect(contentRect)
                // top becomes the content's offset from the container top, and bottom the gap
                // below the content, each clamped at 0. Example: container bottom 2400 and content
                // bottom 2280 give 120.
                contentRect.top = max(0, contentRect.top - navigationRect.top)
                contentRect.bottom = max(0, navigationRect.bottom - contentRect.bottom)
            }
            (binding.root.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.gravity = gravity
                if (gravity == Gravity.BOTTOM) {
                    binding.root.setPaddingRelative(
                        binding.root.paddingStart,
                        binding.root.paddingTop,
                        binding.root.paddingEnd,
                        contentRect.bottom
                    )
                }
                binding.root.layoutParams = it
            }
        }

        // Animates the subclass's bar view when one is found, else the whole root.
        val inView = findRemindBarView() ?: binding.root
        val enterAnim = AnimationUtils.loadAnimation(inView.context, enterAnimRes)
        inView.startAnimation(enterAnim)

        onShown()
    }

    fun showInWindow(window: Window) {
        window.peekDecorView()?.let {
            showInContainer(it)
        }
    }

    fun hide() {
        val view = binding.root
        if (view.parent == null) {
            return
        }
        // A call made during the exit animation is ignored. Otherwise the pending auto-hide is
        // cancelled so it cannot fire after this hide.
        if (!animating) {
            view.removeCallbacks(hideRunnable)
            val outView = findRemindBarView() ?: binding.root
            val exitAnim = AnimationUtils.loadAnimation(outView.context, exitAnimRes)
            exitAnim?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    animating = true
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    removeFromParent()
                    animating = false
                }
            })
            outView.startAnimation(exitAnim)
        }
    }

    fun dismiss() {
        hide()
    }

    fun scheduleHide(delayMillis: Long) {
        // Zero or negative delays schedule nothing. Each call posts another hideRunnable, and hide
        // clears all of them.
        if (delayMillis > 0) {
            binding.root.postDelayed(hideRunnable, delayMillis)
        }
    }
}
