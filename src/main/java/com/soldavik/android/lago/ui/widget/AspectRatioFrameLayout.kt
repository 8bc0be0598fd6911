/*
 * Sizes a FrameLayout so that one side follows the other through aspectRatio, taken as width
 * divided by height. The ratio is read from the aspectRatio styled attribute at construction and
 * can be set later. onMeasure looks at the layout params to pick the free side: a width of
 * wrap_content or 0 is derived from the height first, otherwise a height of wrap_content or 0 is
 * derived from the width. Both sides are then measured exactly.
 */
package com.soldavik.android.lago.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.datepicker.R
import app.datepicker.ViewUtils

/**
 * FrameLayout that derives one side from the other using [aspectRatio] (width / height).
 */
open class AspectRatioFrameLayout @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
): FrameLayout(context, attr, defStyle) {

    var aspectRatio: Float = 1f
        set(value) {
            field = value
            invalidate()
        }

    init {
        context.obtainStyledAttributes(attr, R.styleable.AspectRatioFrameLayout,
            defStyle, 0
        ).let { array ->

            aspectRatio = ViewUtils.getFloatAttr(array, R.styleable.AspectRatioFrameLayout_aspectRatio, aspectRatio)
            // The TypedArray goes back to the pool only after the ratio has been read from it.
            array.recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {

        var width       = MeasureSpec.getSize(widthSpec)
        var height      = MeasureSpec.getSize(heightSpec)
        val paramWidth  = layoutParams.width
        val paramHeight = layoutParams.height


        when {
            // With a height param of 200 and ratio 1.5 this measures 300 by 200; a height param of
            // match_parent or wrap_content is not positive, so the spec size is used instead.
            paramWidth == LayoutParams.WRAP_CONTENT || paramWidth == 0 -> {
                height = if(paramHeight > 0) paramHeight else height
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec((height * aspectRatio).toInt(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            }
            // With a width param of 300 and ratio 1.5 this measures 300 by 200.
            paramHeight == LayoutParams.WRAP_CONTENT || paramHeight == 0 -> {
                width = if(paramWidth > 0) paramWidth else width
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((width / aspectRatio).toInt(), MeasureSpec.EXACTLY))
            }
            else -> super.onMeasure(widthSpec, heightSpec)
        }
    }
}
