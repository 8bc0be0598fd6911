/*
 * Arranges child views left to right in rows, wrapping to a new row when the next child would pass
 * the available width. onMeasure measures the children and computes the wrapped height by
 * replaying the wrap rule against the spec width. onLayout repeats the same row grouping against
 * the actual width to place each child. Rows can be centered through gravity and are mirrored when
 * the app locale is right-to-left.
 */
package dialog

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.language.LanguageUtils
import kotlin.jvm.JvmOverloads

open class FlowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {
    /**
     * Scratch holder for the final width (index 0) and height (index 1), filled by whichever
     * onMeasure branch runs.
     */
    private val measuredSize = IntArray(2)

    /**
     * Read once at construction from the app locale, not from the view's layout direction.
     */
    private val rtl = TextUtils.getLayoutDirectionFromLocale(LanguageUtils.getAppLocale(context)) == View.LAYOUT_DIRECTION_RTL

    /**
     * Only Gravity.CENTER changes placement; any other value keeps rows at the start edge.
     */
    var gravity = Gravity.START
        set(value) {
            field = value
            requestLayout()
        }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount<=0)  return
        val paddingLeft = 0
        val paddingRight = 0
        val paddingTop = 0
        val width: Int = width
        // Children waiting for the current row; layoutChildItems places them, moves currentHeight
        // down by the tallest one and empties the list.
        val childItems: MutableList<View> = ArrayList()
        var currentHeight = paddingTop
        fun layoutChildItems() {
            var currentWidth = 0
            for(it in childItems) {
                currentWidth += it.measuredWidth
            }
            // Half the leftover row space: width 300 with children 120 and 120 gives (300 - 240) /
            // 2 = 30, so they start at x 30 and 150.
            val sPanding = if(gravity == Gravity.CENTER) (width-paddingLeft-paddingRight-currentWidth)/2 else 0
            currentWidth =  paddingLeft + sPanding
            // Right-to-left starts the cursor at the right edge and places each child to its left:
            // with those numbers the cursor starts at 270, giving 150 to 270, then 30 to 150.
            if (rtl) {
                currentWidth = width - currentWidth
            }

            for (it in childItems) {
                if(rtl) {
                    currentWidth -= it.measuredWidth
                }
                val right=(currentWidth+ it.measuredWidth)

                // 布局子元素
                it.layout(currentWidth, currentHeight, right, currentHeight+it.measuredHeight)
                if(!rtl) {
                    currentWidth = right
                }
            }
            // A row is as tall as its tallest child, so shorter children stay top-aligned.
            currentHeight += if (childItems.isEmpty()) 0 else  childItems.maxOf { it.measuredHeight }
            childItems.clear()
        }

        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            var currentWidth = 0
            for(it in childItems) {
                currentWidth += it.measuredWidth
            }
            // An overflowing child flushes the pending row and starts the next; a first child
            // wider than the view flushes an empty row and then sits alone.
            if(currentWidth+child.measuredWidth > width-paddingLeft-paddingRight){
                layoutChildItems()
            }
            // 加入当前行
            childItems.add(child)
        }
        // Places the last row, which the loop never flushes.
        layoutChildItems()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each child is measured against this view's full specs, not the space left in its row.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize: Int = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        if (childCount == 0) { //如果没有子控件，则使用传入的宽高
            measuredSize[0] = widthSize
            measuredSize[1] = heightSize
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) { //如果宽高都是包裹内容
            //宽度取子控件宽度之和（不超过可用宽度），高度取各行最高子控件高度之和
            fun widthSum(): Int {
                // Sums widths as if on one line, capped at the available width: 120, 120, 100
                // within 300 give 300.
                var sumWidth: Int = 0
                for (i in 0 until childCount) {
                    val childAt: View = getChildAt(i)
                    sumWidth += childAt.measuredWidth
                    if (sumWidth>widthSize) break
                }
                return minOf(sumWidth,widthSize)
            }

            // childCount is non-zero in this branch, so the last row is never empty when maxOf
            // runs.
            fun heightSum():Int {
                var sumHeight: Int
                var childrenItems: MutableList<View> =ArrayList()
                sumHeight = 0
                var currentWidth = 0
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if(currentWidth+child.measuredWidth>widthSize){
                        // 换行
                        sumHeight += if (childrenItems.isEmpty()) 0 else  childrenItems.maxOf { it.measuredHeight }
                        childrenItems.clear()
                        currentWidth = 0
                    }
                    currentWidth += child.measuredWidth
                    childrenItems.add(child)
                }
                sumHeight += childrenItems.maxOf { it.measuredHeight }
                return sumHeight
            }
            measuredSize[0] = widthSum()
            measuredSize[1] = heightSum()
        } else if (widthMode == MeasureSpec.AT_MOST) { //如果只有宽度是包裹内容
            //宽度设置为子控件成一排显示的宽度，高度就按照传入的测量模式处理
            fun widthSum(): Int {
                var sumWidth: Int = 0
                for (i in 0 until childCount) {
                    val childAt: View = getChildAt(i)
                    sumWidth += childAt.measuredWidth
                    if (sumWidth>widthSize) break
                }
                return minOf(sumWidth,widthSize)
            }
            measuredSize[0] = widthSum()
            // Height is the spec size as-is, even when UNSPECIFIED.
            measuredSize[1] = heightSize
        } else if (heightMode == MeasureSpec.AT_MOST) { //如果只有高度是包裹内容
            //宽度按照传入的测量模式处理，高度设置FlowView的总高度
            fun heightSum():Int {
                var sumHeight: Int
                var childrenItems: MutableList<View> =ArrayList()
                sumHeight = 0
                var currentWidth = 0
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if(currentWidth+child.measuredWidth>widthSize){
                        // 换行
                        sumHeight += if (childrenItems.isEmpty()) 0 else  childrenItems.maxOf { it.measuredHeight }
                        childrenItems.clear()
                        currentWidth = 0
                    }
                    currentWidth += child.measuredWidth
                    childrenItems.add(child)
                }
                sumHeight += childrenItems.maxOf { it.measuredHeight }
                return sumHeight
            }
            measuredSize[0] = widthSize
            measuredSize[1] = heightSum()
        } else { //如果都不是包裹内容
            //获取FlowView测量后的最终宽高
            measuredSize[0] = widthSize
            fun heightSum():Int {
                var sumHeight: Int
                var childrenItems: MutableList<View> =ArrayList()
                sumHeight = 0
                var currentWidth = 0
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if(currentWidth+child.measuredWidth>widthSize){
                        // 换行
                        sumHeight += if (childrenItems.isEmpty()) 0 else  childrenItems.maxOf { it.measuredHeight }
                        childrenItems.clear()
                        currentWidth = 0
                    }
                    currentWidth += child.measuredWidth
                    childrenItems.add(child)
                }
                sumHeight += childrenItems.maxOf { it.measuredHeight }
                return sumHeight
            }
            // An exact height is kept; otherwise the wrapped content height is used.
            measuredSize[1] = if (heightMode == MeasureSpec.EXACTLY) heightSize else heightSum()
        }
        //设置FlowView的最终宽高
        setMeasuredDimension(measuredSize[0], measuredSize[1])
    }





}
