/*
 * Base view for one scrolling item: a subclass supplies its layout and reacts to new data, and
 * start() slides it left with a linear translationX animation lasting 10 to 12 seconds. Each
 * animation frame reclassifies the item's position against its parent and notifies every status
 * listener on a change. STATUS_START is sent when start() is called and STATUS_FINISH when the
 * animation ends.
 */
package danmu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import java.util.Random

abstract class DanmuItemView(context: Context) : FrameLayout(context), DanmuItem<DanmuData<*>> {
    var mDataSource: DanmuData<*>? = null
    private var statusListeners = mutableListOf<((item: DanmuItem<*>, status: DanmuStatus) -> Unit)?>()

    private var status = DanmuStatus.STATUS_FINISH

    /**
     * Runs during construction, before subclass properties exist, so getLayoutRes must not depend
     * on subclass state.
     */
    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, getLayoutRes(), this)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    @Suppress("UNCHECKED_CAST")
    override var danmuData: DanmuData<*>?
        get() = mDataSource
        set(value) {
            mDataSource = value
            reset()
            onDataChanged()
        }

    abstract fun onDataChanged()


    /**
     * Cancelling a running animator fires its end callback, so listeners still get STATUS_FINISH
     * before the list is cleared.
     */
    override fun destroy() {
        animOutTransX.cancel()
        statusListeners.clear()
    }

    private var cachedParentWidth = 0

    /**
     * Caches the first non-zero parent width; later parent resizes are not picked up.
     */
    private fun getParentWidth(): Int {
        if (cachedParentWidth == 0) {
            cachedParentWidth = (parent as? View)?.width ?: 0
        }
        return cachedParentWidth
    }


    /**
     * Example with a 1000px parent and a 200px item: x=900 gives STATUS_IN_LITE, x=700 gives
     * STATUS_FULL, x=-50 gives STATUS_OUT_LITE, and x exactly 0 gives STATUE_DEFAULT.
     */
    private fun updateStatus() {
        val itemX = x
        val itemRight = x + width
        val parentWidth = getParentWidth().toFloat()

        var newStatus = DanmuStatus.STATUE_DEFAULT
        if (itemX > 0 && itemRight > parentWidth) {
            newStatus = DanmuStatus.STATUS_IN_LITE
        }
        if (itemX > 0 && itemRight < parentWidth) {
            newStatus = DanmuStatus.STATUS_FULL
        }
        if (itemX < 0 && itemRight > 0) {
            newStatus = DanmuStatus.STATUS_OUT_LITE
        }

        if (newStatus != status) {
            Log.d("danmu_trace", "status:" + newStatus)
            status = newStatus
            statusListeners.forEach { callback ->
                callback?.invoke(this, newStatus)
            }
        }
    }

    override fun addStatusListener(callback: ((item: DanmuItem<*>, status: DanmuStatus) -> Unit)?) {
        statusListeners.add(callback)
    }

    override fun reset() {
    }

    override fun start() {
        val startReal = {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            animOutTransX.start()
            setWillNotDraw(false)
            invalidate()
        }
        // Animation begins on a later message, while listeners get STATUS_START right away.
        post {
            startReal.invoke()
        }
        statusListeners.forEach {
            it?.invoke(this, DanmuStatus.STATUS_START)
        }
    }

    // Random value in [min, max]
    private fun randomInRange(min: Long, max: Long): Long {
        // mod with a positive divisor is never negative, so 10000..12000 yields 10000 plus
        // 0..2000.
        return min + Random().nextLong().mod(max - min + 1)
    }

    private val animOutTransX by lazy(LazyThreadSafetyMode.NONE) {
        // A single target animates from the current translationX to minus the view's width, read
        // when this lazy value is first used.
        ObjectAnimator.ofFloat(this, "translationX", -width.toFloat()).apply {
            interpolator = LinearInterpolator()
            duration = randomInRange(10000, 12000)
            addUpdateListener {
                updateStatus()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    statusListeners.forEach {
                        it?.invoke(this@DanmuItemView, DanmuStatus.STATUS_FINISH)
                    }
                }
            })
        }
    }
}
