/*
 * Draggable floating FrameLayout that animates to the left or right edge of its parent when
 * released. A press is taken only near either screen edge; the down position is recorded, moves
 * shift the view by the finger's offset, and release starts a main-thread snap animation. Edge,
 * click and progress are reported through overridable hooks and a listener. Bounds come from the
 * parent and are recalculated on each press and after a configuration change. A Y captured in
 * landscape is restored on the next portrait snap.
 */
package app.welvotia

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import app.permission.ScreenUtils
import app.time.dpToPx
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

/**
 * 磁吸悬浮 View 基类
 * 拖拽松手后自动吸附到左/右屏幕边缘
 */
open class MagnetView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context!!, attrs, defStyleAttr) {

    // ======================= 触摸拖拽相关 =======================
    private var downRawX = 0f
    private var downRawY = 0f
    private var downViewX = 0f
    private var downViewY = 0f
    private var downTime = 0L
    /**
     * A release counts as a click only if horizontal travel stays below this many pixels and the
     * press is short.
     */
    private val touchSlop = dpToPx(5)

    // ======================= 屏幕尺寸 =======================
    var mScreenWidth = 0
    private var screenHeight = 0
    private var statusBarHeight = 0

    // ======================= 横竖屏适配 =======================
    private var isLeftSide = true
    /**
     * Zero means nothing is saved, so a landscape Y of exactly 0 is not restored.
     */
    private var savedLandscapeY = 0f  // 横屏时记住 Y，竖屏恢复

    // ======================= 回调 =======================
    private var magnetViewListener: MagnetViewListener? = null

    fun setMagnetViewListener(magnetViewListener: MagnetViewListener?) {
        this.magnetViewListener = magnetViewListener
    }

    // ======================= 磁吸动画控制器 =======================
    var mMoveAnimator: MoveAnimator? = MoveAnimator()

    // 按下位置距左右屏幕边缘在此宽度之内才响应拖拽
    var bgWidth = 0f

    init {
        statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        isClickable = true
    }

    // ======================= 回调（左右边缘与拖动可由子类重写）=======================
    open fun onLeftEdge() {}
    open fun onRightEdge() {}
    open fun onMove() {}
    fun onProgress(progress: Float) {}

    // ======================= 横竖屏适配 =======================
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (parent == null) return
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        rememberYIfLandscape(isLandscape)
        (parent as ViewGroup).post {
            recalculateScreenBounds()
            moveToEdge(isLeftSide, isLandscape)
        }
    }

    private fun rememberYIfLandscape(isLandscape: Boolean) {
        if (isLandscape) {
            savedLandscapeY = y
        }
    }

    private fun recalculateScreenBounds() {
        val parent = parent as? ViewGroup ?: return
        mScreenWidth = parent.width - width
        screenHeight = parent.height
    }

    // ======================= 触摸事件 =======================
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Example: with bgWidth 100 on a 1080-pixel screen, a press at rawX 50 or 1000
                // starts a drag, while one at 500 returns false and leaves the gesture to other
                // views.
                if (event.rawX > bgWidth && event.rawX < ScreenUtils.getScreenWidth(context) - bgWidth) {
                    return false
                }
                recordDown(event)
                recalculateScreenBounds()
                mMoveAnimator!!.cancel()
            }

            MotionEvent.ACTION_MOVE -> {
                dragTo(event)
                onMove()
                onDragged()
            }

            MotionEvent.ACTION_UP -> {
                // Clearing the saved landscape Y first keeps moveToEdge from replacing the
                // position just dragged to.
                resetLandscapeY()
                moveToEdge()
                // Edge hooks use the X at release, before the snap animation has moved the view.
                settleOnEdge()
                if (isClickGesture(event)) {
                    dispatchClick()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun onDragged() {}

    private fun recordDown(event: MotionEvent) {
        downViewX = x
        downViewY = y
        downRawX = event.rawX
        downRawY = event.rawY
        downTime = System.currentTimeMillis()
    }

    private fun dragTo(event: MotionEvent) {
        var newX = downViewX + event.rawX - downRawX
        var newY = downViewY + event.rawY - downRawY
        // Y stays between the status bar and the parent's bottom; X is not clamped, and the
        // release snap brings it to an edge.
        newY = newY.coerceAtLeast(statusBarHeight.toFloat())
        newY = newY.coerceAtMost(screenHeight.toFloat() - height)
        x = newX
        y = newY
    }

    fun dispatchClick() { magnetViewListener?.onStart(this) }
    fun dispatchRelease() { magnetViewListener?.onEnd(this) }

    fun isClickGesture(event: MotionEvent): Boolean {
        val duration = System.currentTimeMillis() - downTime
        // Vertical travel is not checked, so a quick vertical flick with little sideways movement
        // still counts as a click.
        return duration < 150 && abs(event.rawX - downRawX) < touchSlop
    }

    // ======================= 判断 View 在屏幕左半还是右半 =======================
    fun isOnLeftSide(): Boolean {
        val centerX = mScreenWidth / 2
        // The stored side is what a later configuration change snaps to.
        isLeftSide = x < centerX
        return isLeftSide
    }

    private fun resetLandscapeY() { savedLandscapeY = 0f }

    private fun settleOnEdge() {
        if (x > mScreenWidth / 2) onRightEdge() else onLeftEdge()
    }

    // ======================= 磁吸对齐 =======================
    /**
     * 磁吸到屏幕左侧或右侧边缘
     */
    @JvmOverloads
    fun moveToEdge(isLeft: Boolean = isOnLeftSide(), isLandscape: Boolean = false) {
        val targetX = if (isLeft) 0f else mScreenWidth.toFloat()
        var targetY = y
        // A saved landscape Y is applied once, only on a non-landscape snap, then cleared.
        if (!isLandscape && savedLandscapeY != 0f) {
            targetY = savedLandscapeY
            resetLandscapeY()
        }
        targetY = targetY.coerceAtLeast(0f)
        targetY = targetY.coerceAtMost((screenHeight - height).toFloat())
        mMoveAnimator!!.animateTo(targetX, targetY)
    }

    // ======================= 磁吸动画 =======================
    inner class MoveAnimator : Runnable {
        private var destinationX = 0f
        private var destinationY = 0f
        private var startTime = 0L
        private val handler = Handler(Looper.getMainLooper())

        fun animateTo(x: Float, y: Float) {
            destinationX = x
            destinationY = y
            startTime = System.currentTimeMillis()
            handler.post(this)
        }

        override fun run() {
            if (rootView == null || rootView.parent == null) return
            val progress = (System.currentTimeMillis() - startTime) / 400f
            val clamped = progress.coerceAtMost(1f)

            // Each frame moves the view by the progress fraction of the remaining gap, not of the
            // original distance: at 100 ms it covers a quarter of what is left, and once progress
            // reaches 1 it lands exactly on the target and no further frame is posted.
            val targetX = clamped * (destinationX - x)
            val targetY = clamped * (destinationY - y)
            translateView(targetX, targetY)

            if (clamped < 1f) {
                handler.post(this)
            }
            onProgress(clamped)
        }

        fun cancel() {
            handler.removeCallbacks(this)
        }
    }

    private fun translateView(deltaX: Float, deltaY: Float) {
        x += deltaX
        y += deltaY
    }
}
