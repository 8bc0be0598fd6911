/*
 * Shows a horizontal row of count CursorCharView cells, all bound to one shared EditText, spaced
 * by transparent middle dividers. Setting count rebuilds every cell, and each new cell picks up
 * the current editText. Setting a non-null editText rebinds the existing cells. When the view's
 * width changes, updateDividers spreads the width the cells leave unused across the count - 1
 * gaps.
 */
package com.soldavik.android.lago.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import app.datepicker.CursorCharView
import app.datepicker.R

class CaptchaDigitsView constructor(
    context: Context,
    attr: AttributeSet?,
    defStyleAttr: Int
): LinearLayoutCompat(context, attr, defStyleAttr) {

    constructor(context: Context): this(context, null, 0)
    constructor(context: Context, attr: AttributeSet?): this(context, attr,0)

    var count: Int = 0
        set(count) {
            field      = count
            // removeAllViews runs first, so any earlier cells and their state are dropped.
            rebuildDigitViews()
        }

    var editText: EditText? = null
        set(value) {
            field = value
            value?.let {
                this.children.forEach { v ->
                    if(v is CursorCharView) {
                        v.setupEditText(it)
                    }
                }
            }
        }

    init {

        orientation    = HORIZONTAL
        showDividers   = SHOW_DIVIDER_MIDDLE

        val ta = context.obtainStyledAttributes(attr, R.styleable.CaptchaDigitsView, defStyleAttr, 0)
        count      = ta.getInt(R.styleable.CaptchaDigitsView_count, 0)
        ta.recycle()

        // Only a width change resizes the gaps; a height-only change keeps the old divider.
        addOnLayoutChangeListener { v, left, top, right, bottom, oleft, otop, oright, obottom ->
            if (right - left != oright - oleft) {
                updateDividers(width = right - left)
            }
        }

        // In the layout editor, a missing count still previews six cells.
        if(this.isInEditMode && this.count == 0) {
            count = 6
        }

        this.rebuildDigitViews()
    }


    /** Spreads the width left over by the digit views evenly over transparent dividers. */
    fun updateDividers(width: Int) {

        var consume = width
        this.children.forEach { v ->
            consume -= v.measuredWidth
        }

        // Width 300 with six cells of 40 each leaves 60, so each of the five gaps is 12; no spare
        // width, or at most one cell, gives a gap of 0.
        val item = if(consume <= 0 || count <= 1) 0 else consume / (count - 1)
        ShapeDrawable(
            RectShape().also {
                it.resize(item.toFloat(), height.toFloat())
            }).let { drawable ->
            drawable.paint.color = Color.TRANSPARENT
            // LinearLayoutCompat takes the divider width from the drawable's intrinsic width, so
            // this value sets the gap.
            drawable.intrinsicWidth = item
            dividerDrawable = drawable
        }
    }

    fun rebuildDigitViews() {
        this.removeAllViews()
        for (index in 0 until count) {
            CursorCharView(context).also { v ->
                v.setIndex(index)
            }.let { v ->
                addView(v, LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    1f
                ))
                // editText may still be null here when count is set before it.
                v.setupEditText(editText)
            }
        }
    }
}
