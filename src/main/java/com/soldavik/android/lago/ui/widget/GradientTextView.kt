/*
 * Draws text through a linear gradient shader. Start and end colours and an angle come from styled
 * attributes, and a GradientSpec is kept only when startColor is present. onLayout builds the
 * gradient from the spec the first time and again whenever the layout changed, and onDraw puts it
 * on the text paint before drawing. With no spec, the text draws with its normal colour.
 */
package com.soldavik.android.lago.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.datepicker.R

open class GradientTextView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
): AppCompatTextView(context, attr, defStyle) {

    private var gradient      : LinearGradient? = null
    private var gradientSpec  : GradientSpec? = null



    init {
        val ta = context.obtainStyledAttributes(
            attr,
            R.styleable.GradientTextView,
            defStyle,
            0)

        ta.run {
            if(hasValue(R.styleable.GradientTextView_startColor)) {
                val start = getColor(R.styleable.GradientTextView_startColor, 0)
                val end   = getColor(R.styleable.GradientTextView_endColor, start)
                val angle = getColor(R.styleable.GradientTextView_angle, 0)
                // The angle is folded into 0 to 359: -90 gives (-90 % 360 + 360) % 360 = 270, and
                // 450 gives 90.
                this@GradientTextView.gradientSpec = GradientSpec(start,
                    end,
                    (angle % 360 + 360) % 360)
            }
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {

        // The shader is set again on every draw, before the text is painted.
        this.gradient?.let { g ->
            paint.shader = g
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        gradientSpec?.let { spec ->
            if(changed || gradient == null) {
                // The gradient spans the view's width but only the text size in height, starting
                // from the origin.
                gradient = spec.createGradientForSize(width = right - left, height = textSize.toInt())
            }
        }
    }

    /** Gradient colours and direction; [angle] is in degrees. */
    class GradientSpec(
        val startColor: Int,
        val endColor: Int,
        val angle: Int = 0
    ) {

        fun createGradient(length: Int): LinearGradient {
            val radians = angle * Math.PI / 180f
            val cos     = Math.cos(radians)
            val len     = length.toDouble()
            val y       = Math.sin(radians) * len
            // The end point lies length away along the angle, so 90 degrees and length 40 ends at
            // about (0, 40); MIRROR repeats the colours back and forth past it.
            return LinearGradient(0f, 0f, (cos * len).toFloat(), y.toFloat(),
                startColor, endColor, Shader.TileMode.MIRROR)
        }

        fun createGradientForSize(width: Int, height: Int): LinearGradient {
            // horizontal and vertical angles span one side, any other angle the diagonal
            val length = when (angle) {
                0, 180  -> width.toDouble()
                90, 270 -> height.toDouble()
                else    -> Math.sqrt((width * width + height * height).toDouble())
            }
            // A zero length falls back to the larger side: width 200, height 0 and angle 90 gives
            // 200.
            return createGradient(if (length.toInt() == 0) Math.max(width, height) else length.toInt())
        }
    }
}
