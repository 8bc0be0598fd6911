/*
 * Queues incoming data and turns each entry into a scrolling item view. addData enqueues and tries
 * one dispatch. dispatchNext takes one entry, builds a view from the class registered for its id,
 * places it at the right edge and starts it. Item status callbacks then drive further dispatches
 * and the removal of finished items.
 */
package danmu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import app.time.dpToPx
import java.util.LinkedList
import java.util.Random

open class DanmuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), DanmuController {
    private var filter: ((DanmuData<*>) -> Boolean)? = null
    /**
     * Pausing only stops new dispatches; items already scrolling keep animating.
     */
    private var paused = false
    private var statusListener: ((item: DanmuItem<*>, status: DanmuStatus) -> Unit)? = null

    open val danmuX: Float
        get() = width.toFloat()
    private var fixedY = 0
    val mode = DanmuMode.MULTI
    private var slotFree = true

    private var itemListener : ((item: DanmuItem<*>, status: DanmuStatus) -> Unit)? = null

    init {
        // Every status goes to the external listener first, then updates the slot flag that SINGLE
        // mode checks and cleans up finished items.
        itemListener = { item, status ->
            statusListener?.invoke(item, status)

            when (status) {
                DanmuStatus.STATUS_IN_LITE, DanmuStatus.STATUS_START -> {
                    slotFree = false
                }
                DanmuStatus.STATUS_FULL -> {
                    slotFree = true
                    // A fully visible item triggers one more dispatch in either mode, so the queue
                    // drains one entry at a time.
                    tryDispatch()
                }
                DanmuStatus.STATUS_FINISH -> {
                    item.destroy()
                    // Removal is posted so it runs after this callback returns.
                    removeViewDeferred(item as? View)
                }
                else -> Unit
            }
        }
    }

    override fun destroy() {
        pendingQueue.clear()
        children.forEach {
            if (it is DanmuItem<*>) {
                it.destroy()
            }
        }
        removeAllViews()
    }

    private fun tryDispatch() {
        if (canAddItem()) {
            dispatchNext()
        }
    }

    override fun addData(danmu: DanmuData<*>) {
        pendingQueue.add(danmu)
        tryDispatch()
    }

    override fun pause() {
        paused = true
    }

    override fun resume() {
        paused = false
        tryDispatch()
    }

    /**
     * A filtered entry, or one with no buildable view, is consumed without dispatching a
     * replacement.
     */
    override fun dispatchNext() {
        val data = pendingQueue.poll() ?: return
        if (filter?.invoke(data) == true) {
            return
        }
        val newItem = createItem(data) ?: return
        attachItem(data, newItem)
        newItem.start()
    }

    private fun attachItem(data: DanmuData<*>, item: DanmuItemView) {
        item.let {
            // Items start at danmuX, which is the right edge of this view unless a subclass
            // overrides it.
            it.x = danmuX
            it.y = pickY(it)
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            it.addStatusListener(itemListener)
            it.danmuData =data
        }
    }

    open fun pickY(danmu: View): Float {
        return if (mode == DanmuMode.MULTI) {
            // Picks a top edge so a row about 30dp tall stays inside the view; a view shorter
            // than 30dp places the row at the top.
            Random().nextInt((height - dpToPx(30) + 1).coerceAtLeast(1)).toFloat()
        } else {
            // Uses fixedY when it is positive, otherwise half of this view's height.
            val y = if (fixedY > 0) fixedY else height / 2
            y.toFloat()
        }
    }


    private fun removeViewDeferred(view: View?) {
        if (view == null) return
        post { removeView(view) }
    }

    private val pendingQueue = LinkedList<DanmuData<*>>()
    private val itemTypes = HashMap<Int, Class<*>>()
    /**
     * Uses the class's constructor that takes a Context. An unregistered id or a class that isn't
     * a DanmuItemView yields null. A failing constructor is printed and also yields null.
     */
    private fun createItem(data: DanmuData<*>): DanmuItemView? {
        return try {
            val c = itemTypes[data.id]
            val constructor = c?.getConstructor(Context::class.java)
            val newInstance = constructor?.newInstance(context)
            newInstance as? DanmuItemView
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    enum class DanmuMode {
        SINGLE, MULTI
    }

    fun setDanmuStatusListener(listener: ((item: DanmuItem<*>, status: DanmuStatus) -> Unit)?) {
        statusListener = listener
    }

    fun setFilter(filter: (DanmuData<*>) -> Boolean) {
        this.filter = filter
    }

    fun registerItemType(type: Int, clazz: Class<*>) {
        // A later registration for the same id replaces the earlier class.
        itemTypes[type] = clazz
    }

    private fun canAddItem(): Boolean {
        // With maxItems at 20, the check still passes at 20 children, so up to 21 can exist.
        // Finished items keep counting until their posted removal runs.
        if (childCount > maxItems) return false
        return when (mode) {
            DanmuMode.SINGLE -> slotFree && !paused
            else -> !paused
        }
    }

    private var maxItems = 20

}
