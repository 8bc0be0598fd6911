/*
 * Lets the first child RecyclerView be dragged past its top or bottom edge and springs it back
 * when the touch ends. onFinishInflate picks up the child, and onLayout records its resting bounds
 * in restRect. dispatchTouchEvent measures each move against the y saved in lastTouchY, then
 * either forwards the event to the children or cancels their gesture and shifts the RecyclerView
 * by a scaled offset. isAtTop and isAtBottom decide whether a drag counts as over-scroll, and
 * resetPosition animates the view back to restRect; the touchPassed and overScrolled flags carry
 * gesture state between events.
 */
package com.soldavik.android.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.time.dpToPx

/**
 * 外层回弹布局，RecyclerView 需为第一个子 View，可通过 setScrollListener 监听回弹
 */
class OverScrollRecycleParentLayout @JvmOverloads constructor(context: Context?,
                                                              attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Notified once for every event that moves the RecyclerView off its rest position.
     */
    private var scrollListener: OnOverScrollListener? = null
    /**
     * Anchor y for drag deltas. It only moves on DOWN and on normally forwarded moves, so during
     * an over-scroll the offset keeps growing from where the list last scrolled normally.
     */
    private var lastTouchY = 0f
    /**
     * True while the current gesture is forwarded to children; UP, CANCEL and pointer events are
     * only passed down when it is set.
     */
    private var touchPassed = false
    /**
     * True while the RecyclerView is laid out away from restRect, which tells the end-of-gesture
     * paths to run resetPosition.
     */
    private var overScrolled = false
    /**
     * Resting bounds of the RecyclerView in this layout's coordinates, refreshed on every parent
     * layout pass.
     */
    private val restRect = Rect()
    private var recyclerView: RecyclerView? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val tchY = ev.y
        // Only the vertical span of the RecyclerView is checked. Until onLayout fills restRect,
        // its top and bottom are both 0, so every touch at y 0 or below lands here and is
        // swallowed.
        if (tchY >= restRect.bottom || tchY <= restRect.top) {
            // out of recyclerview touch area
            if (overScrolled) {
                resetPosition()
            }
            return true
        }

        var consumed = true
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Starts a new gesture by anchoring deltas at the down position.
                lastTouchY = ev.y
                val deltaY = (ev.y - lastTouchY).toInt()
                if (deltaY > 0 && isAtTop) {
                    // pull down
                    cancelTouch(ev)
                    val offset = (deltaY * DRAG_RATIO).toInt()
                    recyclerView?.layout(restRect.left, restRect.top + offset, restRect.right,
                            restRect.bottom + offset)
                    scrollListener?.onOverScroll()
                    overScrolled = true
                    touchPassed = false
                } else if (deltaY < 0 && isAtBottom) {
                    // push up
                    cancelTouch(ev)
                    val offset = (deltaY * DRAG_RATIO).toInt()
                    recyclerView?.layout(restRect.left, restRect.top + offset, restRect.right,
                            restRect.bottom + offset)
                    scrollListener?.onOverScroll()
                    overScrolled = true
                    touchPassed = false
                } else {
                    // normal scroll
                    lastTouchY = ev.y
                    overScrolled = false
                    touchPassed = true
                    consumed = super.dispatchTouchEvent(ev)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val deltay = (ev.y - lastTouchY).toInt()
                when {
                    // Pull-down example: with the anchor at y 200, the finger at 300 and the first
                    // row fully shown, deltay is 100, which is above the dpToPx(5) threshold. The
                    // offset is then 30, so the RecyclerView is laid out 30 px lower.
                    deltay > dpToPx(5) && isAtTop -> {
                        // pull down
                        cancelTouch(ev)
                        val offset = (deltay * DRAG_RATIO).toInt()
                        recyclerView?.layout(restRect.left, restRect.top + offset, restRect.right,
                                restRect.bottom + offset)
                        scrollListener?.onOverScroll()
                        overScrolled = true
                        touchPassed = false
                    }
                    // Push-up mirrors it: a delta of -100 with the last row fully shown gives an
                    // offset of -30. Moves inside the threshold fall through to normal scrolling.
                    deltay < dpToPx(-5) && isAtBottom -> {
                        // push up
                        cancelTouch(ev)
                        val offset = (deltay * DRAG_RATIO).toInt()
                        recyclerView?.layout(restRect.left, restRect.top + offset, restRect.right,
                                restRect.bottom + offset)
                        scrollListener?.onOverScroll()
                        overScrolled = true
                        touchPassed = false
                    }
                    else -> {
                        // normal scroll
                        lastTouchY = ev.y
                        // Because the anchor follows each forwarded move, a later over-scroll is
                        // measured from this point.
                        overScrolled = false
                        touchPassed = true
                        consumed = super.dispatchTouchEvent(ev)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (overScrolled) {
                    resetPosition()
                }
                // A forwarded UP that no child consumes makes this method return false; every
                // other UP reports true.
                if (touchPassed && !super.dispatchTouchEvent(ev)) {
                    return false
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (overScrolled) {
                    resetPosition()
                }
                if (touchPassed) {
                    consumed = super.dispatchTouchEvent(ev)
                }
            }
            // Extra fingers reach children only during a forwarded gesture; while over-scrolled
            // they are dropped.
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                if (touchPassed) {
                    consumed = super.dispatchTouchEvent(ev)
                }
            }
        }

        return consumed
    }

    /**
     * Rewrites the event itself to ACTION_CANCEL and sends it down, so children such as the
     * RecyclerView abandon their gesture before the list is moved by hand.
     */
    private fun cancelTouch(ev: MotionEvent) {
        ev.action = MotionEvent.ACTION_CANCEL
        super.dispatchTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Moving the child with layout() does not run this method, so restRect keeps the rest
        // position during a drag; only a new parent layout pass updates it.
        restRect.set(recyclerView?.left ?: 0, recyclerView?.top ?: 0, recyclerView?.right ?: 0,
                recyclerView?.bottom ?: 0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Any other first child leaves recyclerView null, so every layout and animation call on it
        // is skipped.
        recyclerView = getChildAt(0) as? RecyclerView
    }

    fun setScrollListener(listener: OnOverScrollListener?) {
        scrollListener = listener
    }

    private val isAtTop: Boolean
        get() {
            // Counts as top when position 0 is the first visible item or the adapter is empty;
            // without a LinearLayoutManager the position defaults to 0. The first child's top must
            // then be 0 or more, so a top of -12 means the first row is partly scrolled off and
            // this returns false.
            val isTop = ((recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                        ?: 0) == 0 ||
                    (recyclerView?.adapter?.itemCount ?: 0) == 0
            if (isTop) {
                val view: View? = if ((recyclerView?.childCount ?: 0) > 0) recyclerView?.getChildAt(0) else null
                val offset = view?.top ?: 0
                return offset >= 0
            }
            return false
        }

    private val isAtBottom: Boolean
        get() {
            val itemCount = recyclerView?.adapter?.itemCount ?: 0
            val lastItemPosition = itemCount - 1
            val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
            val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition() ?: 0
            val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            var atBottom = false
            // True only when the last adapter position is visible and that row's bottom fits
            // inside the RecyclerView's own height.
            if (lastVisibleItemPosition >= lastItemPosition) {
                val childCount = recyclerView?.childCount ?: 0
                // Child index of the last visible row, capped to the child count. For example,
                // positions 15 to 19 of 20 shown with 5 children give index 4; with no children
                // the index is -1 and no view is found.
                val index = (lastVisibleItemPosition - firstVisibleItemPosition).coerceAtMost(childCount - 1)
                val lastItemView = recyclerView?.getChildAt(index)
                if (lastItemView != null) {
                    if (lastItemView.bottom <= recyclerView!!.bottom - recyclerView!!.top) {
                        atBottom = true
                    }
                }
            }
            return atBottom
        }

    private fun resetPosition() {
        // Current displacement; for example, a top of 130 with a rest top of 100 gives 30.
        val offset = (recyclerView?.top ?: 0) - restRect.top
        // Animates from the displaced offset to zero while the view is put back at rest at once,
        // so it appears to slide back over ANIM_DURATION milliseconds.
        val animation: Animation = TranslateAnimation(0f, 0f, offset.toFloat(), 0f)
        animation.duration = ANIM_DURATION.toLong()
        recyclerView?.startAnimation(animation)
        recyclerView?.layout(restRect.left, restRect.top, restRect.right, restRect.bottom)
        overScrolled = false
    }

    interface OnOverScrollListener {
        fun onOverScroll()
    }

    companion object {
        /**
         * Fraction of finger travel applied to the list, which damps the drag.
         */
        const val DRAG_RATIO = 0.3f
        const val ANIM_DURATION = 400
    }
}
