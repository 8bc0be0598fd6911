/*
 * Abstract ViewGroup that places its children in a grid of equal square cells. A subclass supplies
 * the column and row counts for a given child count through getGridSize. onMeasure and onLayout
 * each call it and get the cell size from the content width through computeItemSize, so both
 * passes agree. Spacing and an optional cap on cell size are read once in init, and each defaults
 * to 0.
 */
package app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.LayoutDirection
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.R
import kotlin.math.max
import kotlin.math.min

@SuppressLint("CustomViewStyleable")
abstract class PictureGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    fun interface OnPictureClickListener {
        fun onPictureClick(view: View, position: Int)
    }

    var mOnClickPictureViewListener: OnPictureClickListener? = null

    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    private var maxItemSize = 0

    init {

        // Indices 0, 1 and 2 hold horizontal spacing, vertical spacing and the maximum item size
        // in pixels; recycle releases the TypedArray once they are read.
        context.obtainStyledAttributes(attrs, R.styleable.Gq, defStyleAttr, defStyleRes).apply {

            if (hasValue(0)) {
                horizontalSpacing =
                    getDimensionPixelSize(0, 0)
            }
            if (hasValue(1)) {
                verticalSpacing =
                    getDimensionPixelSize(1, 0)
            }
            if (hasValue(2)) {
                maxItemSize =
                    getDimensionPixelSize(2, 0)
            }
            recycle()
        }
    }

    // Returns (column count, row count) for the given number of children.
    abstract fun getGridSize(count: Int): Pair<Int, Int>

    /**
     * Takes the width left after the gaps, splits it evenly and floors it at 0. Width 300, 3
     * columns and spacing 10 give (300 - 20) / 3 = 93, or 80 if maxItemSize is 80. Zero columns
     * give 0.
     */
    fun computeItemSize(contentWidth: Int, rec: Pair<Int, Int>): Int {

        val columnCount = rec.first

        if (columnCount == 0) return 0

        val availableWidth = contentWidth - horizontalSpacing * (columnCount - 1)

        var itemWidth = max(0, availableWidth / columnCount)

        if (maxItemSize > 0) {

            itemWidth = min(maxItemSize, itemWidth)
        }

        return itemWidth
    }

    fun layoutChildren(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        val rec = getGridSize(childCount)
        val columnCount = rec.first

        val gridLeft = paddingLeft
        // Bounds relative to the parent become local coordinates, so the content runs from
        // paddingLeft to width minus paddingRight.
        val gridRight = right - left - paddingRight

        val contentWidth = max(0, gridRight - gridLeft)
        val itemSize = computeItemSize(contentWidth, rec)

        val isRtl = layoutDirection == LayoutDirection.RTL

        children.forEachIndexed { position, child ->

            val row = position / columnCount
            val column = position % columnCount

            // Cells fill row by row, and in RTL column 0 sits at the right edge. With itemSize 80
            // and spacing 10, column 1 starts at gridLeft + 90 in LTR and at gridRight - 170 in
            // RTL.
            var childLeft = if (isRtl) {

                gridRight - itemSize * (column + 1) - column * horizontalSpacing
            } else {

                gridLeft + itemSize * column + column * horizontalSpacing
            }

            var childRight = childLeft + itemSize

            var childTop = paddingTop + itemSize * row + row * verticalSpacing

            var childBottom = childTop + itemSize

            // Each child gets a square of itemSize; when maxItemSize caps it, the leftover width
            // stays empty on the end side.
            child.layout(childLeft, childTop, childRight, childBottom)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        layoutChildren(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val rec = getGridSize(childCount)

        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)

        val contentWidth = max(0, width - paddingLeft - paddingRight)

        val itemSize = computeItemSize(contentWidth, rec)

        var height = paddingTop + paddingBottom

        if (itemSize > 0) {

            val spanCount = rec.second

            // Adds rows times the cell size plus the gaps between rows: 2 rows of 93 with spacing
            // 8 add 194 to the padding.
            height += (itemSize * spanCount) + verticalSpacing * max(0, spanCount - 1)

            // Children are measured to exactly the cell size, so the squares from onLayout match.
            children.forEach { child ->

                child.measure(
                    MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY))
            }

            setMeasuredDimension(width, height)
        } else {

            // A zero cell size, from no columns or no room, falls back to the default height and
            // leaves the children unmeasured.
            setMeasuredDimension(
                width,
                getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
            )
        }
    }

    fun setOnClickPictureViewListener(listener: OnPictureClickListener?) {

        mOnClickPictureViewListener = listener
    }
}
