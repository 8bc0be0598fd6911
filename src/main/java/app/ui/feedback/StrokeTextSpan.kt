/*
 * Draws a run of text twice at the same baseline: first as an outline in a fixed color and width,
 * then filled on top in the paint's own color, so the stroke appears as a border around the
 * glyphs.
 */
package app.ui.feedback

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt

/**
笔画的文本跨度类。
 */
class StrokeTextSpan(
    @ColorInt
    val strokeColor: Int,
    val strokeWidth: Float
) : ReplacementSpan() {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The paint is shared with the rest of the layout, so its original color is saved and
        // restored for the fill pass.
        val originalColor = paint.color
        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas.drawText(text, start, end, x, y.toFloat(), paint)

        paint.color = originalColor
        paint.style = Paint.Style.FILL
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Reports the advance width of the characters as measured by the paint; the font metrics
        // are left unchanged.
        return paint.measureText(text.toString().substring(start until end)).toInt()
    }
}
