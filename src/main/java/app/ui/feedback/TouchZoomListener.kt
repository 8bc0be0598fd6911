/*
 * Shrinks a view while it is pressed and restores it on release, optionally playing a click sound.
 * The listener holds its view weakly and stores itself in the view's tag, which lets attach reuse
 * one listener per view instead of stacking new ones. Touches flow from onTouch to handleTouch and
 * then to onPress and onRelease. A very short press keeps the shrunk size for at least 50 ms
 * through a runnable posted on the view. Because onTouch returns false, the view's own click
 * handling still runs.
 */
package app.ui.feedback

import android.annotation.SuppressLint
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.click.ClickSoundListener
import com.soldavik.android.R.id as IdResources
import java.lang.ref.WeakReference

/**
* 触摸缩放监听器。
 */
@SuppressLint("ClickableViewAccessibility")
class TouchZoomListener @JvmOverloads constructor(
    view: View? = null,
    private var zoomScale: Float = 0.9f,
    private var hasClickSound: Boolean = true
) : View.OnTouchListener {

    private var viewRef: WeakReference<View>? = null
    /**
     * Taken from elapsedRealtime, which is monotonic, so wall-clock changes do not distort press
     * durations.
     */
    private var lastPressTime: Long = 0

    private val resetRunnable = Runnable {
        setScale(1f)
    }

    init {
        // The listener holds the view only weakly, while the view's tag holds the listener
        // strongly.
        viewRef = WeakReference<View>(view).also {
            if (view != null) {
                // tag 的 value 持有了强引用，但获取不需要弱引用
                view.setTag(IdResources.touchZoomTag, this) // 保存状态
            }
        }
    }

    companion object TouchZoomHelper {

        /**
         * 为指定的 View 添加触摸缩放效果。
         *
         * 该方法默认缩放比例为 0.9，并为 View 设置一个缩放效果的触摸监听器。
         *
         * @param view 要应用缩放效果的 View
         */
        @JvmStatic
        @JvmOverloads
        fun attach(
            view: View,
            zoomScale: Float = 0.9f,
            clickSound: Boolean = true,
        ) {
            // For a view that already has a listener, only the zoom scale is updated; the
            // clickSound argument is not applied to it.
            when (val listener = view.getTag(IdResources.touchZoomTag)) {
                is TouchZoomListener -> {
                    listener.setZoomScale(zoomScale)
                    view.setOnTouchListener(listener) // 也许之前设置过其他的 OnTouchListener 监听器
                }

                else -> {
                    // A new listener resets the pivot and scale first, so a leftover scale starts
                    // again from 1.
                    TouchZoomListener(view, zoomScale, clickSound).also {
                        it.resetPivotAndScale()
                        view.setOnTouchListener(it)
                    }
                }
            }
        }
    }

    /**
     * 设置点击音效。
     *
     * 该方法允许开启或关闭点击音效。
     *
     * @param sound 如果为 true 则启用点击音效，如果为 false 则关闭点击音效。
     */
    fun setClickSound(sound: Boolean) {
        hasClickSound = sound
    }

    /**
     * 检查是否启用了点击音效。
     *
     * @return 如果启用了点击音效则返回 true，否则返回 false。
     */
    fun isClickSound(): Boolean {
        return hasClickSound
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.let { handleTouch(it) }
        return false
    }

    fun handleTouch(event: MotionEvent?) {
        if (event == null) return

        val view = getView() ?: return

        // Disabled or non-clickable views get no scaling and no sound.
        if (!view.isEnabled || !view.isClickable) return

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onPress()
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL    -> {
                onRelease()
                // Sound plays on both UP and CANCEL, so a cancelled gesture also clicks.
                playSound()
            }
        }
    }

    fun getView(): View? {
        return viewRef?.get()
    }

    fun onPress() {
        lastPressTime = SystemClock.elapsedRealtime()
        // Cancels a pending reset, so a restore queued by an earlier short press cannot undo this
        // new press.
        getView()?.removeCallbacks(resetRunnable)
        getView()?.let { setScale(zoomScale) }
    }

    fun onRelease() {
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - lastPressTime

        getView()?.removeCallbacks(resetRunnable)

        // Example: a release 20 ms after the press posts the reset 30 ms later, keeping the shrink
        // visible. A negative gap or one of 50 ms or more resets at once.
        if (elapsed < 50 && elapsed >= 0) { // 如果时间间隔 < 50ms，延迟恢复
            getView()?.postDelayed(resetRunnable, 50 - elapsed)
        } else {
            setScale(1f)
        }
    }

    fun setScale(scale: Float) {
        getView()?.apply {
            scaleX = scale
            scaleY = scale
        }
    }

    fun playSound() {
        if (hasClickSound) {
            ClickSoundListener.playSound()
        }
    }

    /**
     * 重置 pivot 和（按钮）scale。
     */
    fun resetPivotAndScale() {
        getView()?.run {
            // 移除具有 resetRunnable 的任何待定回调
            removeCallbacks(resetRunnable)

            // 重置 pivot（如果可用）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // resetPivot exists only from API 28; below that, the pivot is left as it is.
                resetPivot()
            }

            // 重置 scale
            scaleX = 1f
            scaleY = 1f
        }
    }

    /**
     * 设置按下时的缩放比例。
     */
    fun setZoomScale(scale: Float) {
        zoomScale = scale
    }

}
