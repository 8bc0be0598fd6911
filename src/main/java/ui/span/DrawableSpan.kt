/*
 * An ImageSpan that centers its drawable on the text line. For a drawable taller than the font,
 * getSize widens the line's font metrics; for a shorter one it sets a flag. draw reads that flag,
 * so it relies on the last getSize call that received metrics.
 */
package ui.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

class DrawableSpan : ImageSpan {

    // Set by getSize when the drawable is not taller than the font; draw then shifts it up to center it.
    private var centerVertically = false

    companion object {
        private const val ALIGN_MODE = DynamicDrawableSpan.ALIGN_CENTER
    }

    constructor(context: Context, @DrawableRes resourceId: Int) : super(
        context,
        resourceId,
        ALIGN_MODE
    )

    constructor(drawable: Drawable) : super(drawable, ALIGN_MODE)

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int,
        y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = getDrawable()
        canvas.save()

        // Aligns the drawable's bottom with the line bottom. With the flag set it moves up so the
        // centers match, e.g. top 0, bottom 40 and bounds 0 to 20 give 20 - (20 - 10) = 10.
        var transY = bottom - drawable.bounds.bottom
        if (centerVertically) {
            transY -= (bottom - top) / 2 - drawable.bounds.height() / 2
        }

        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)

        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = getDrawable()
        val rect = drawable.bounds

        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.descent - fmPaint.ascent
            val drHeight = rect.bottom - rect.top

            if (drHeight > fontHeight) {
                // The extra height is split over ascent and descent, e.g. ascent -30, descent 10
                // and drawable 50 give need 10, ascent -35, descent 15; an odd need loses one
                // pixel to integer division.
                val need = drHeight - fontHeight
                centerVertically = false
                fm.apply {
                    ascent = fmPaint.ascent - need / 2
                    top = fmPaint.ascent - need / 2
                    bottom = fmPaint.descent + need / 2
                    descent = fmPaint.descent + need / 2
                }
            } else {
                centerVertically = true
                fm.apply {
                    ascent = -rect.bottom
                    descent = 0
                    top = fm.ascent
                    bottom = 0
                }
            }
        }

        // The drawable's right bound is used as the span width.
        return rect.right
    }
}
