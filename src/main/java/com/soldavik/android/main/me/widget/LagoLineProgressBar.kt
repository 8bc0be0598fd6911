/*
 * Draws a horizontal pill-shaped progress bar: an outlined track, a gradient fill whose length
 * follows displayProgress out of maxProgress, then a bold percentage with a label after it.
 * readAttributes, run from init, loads the styling fields. setAnimProgress then counts
 * displayProgress up from zero over three seconds and calls invalidate so that onDraw repaints
 * each step. progress keeps the requested target, capped at 100, while displayProgress is the
 * value actually drawn; one shared Paint is reconfigured step by step inside each onDraw.
 */
package com.soldavik.android.main.me.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.soldavik.android.R
import app.common.ClickThrottle
import kotlin.math.max

class LagoLineProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Spans x 0 to 100 px with CLAMP tiling, so the colour shift happens over the first 100 px and
     * the end colour fills the rest of the bar.
     */
    var gradient: LinearGradient? = null
    var progress = 0
    var displayProgress = 0
    val paint: Paint = Paint()
    val textBounds = Rect()
    var percentTextSize = 20f
    var labelTextSize = 20f
    var percentColor = Color.BLACK
    var labelColor = Color.BLACK
    var labelGap = 16f
    var strokeWidth = 16f
    var trackColor = Color.BLACK
    var label: String? = ""
    private val animationTracker = ClickThrottle(3000)

    /**
     * Both shapes are inset by half the stroke width so the track's stroke stays inside the view,
     * and a corner radius of half the height rounds the ends into semicircles.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val strokeWidth = this.strokeWidth
        paint.isAntiAlias = true
        paint.color = trackColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas?.drawRoundRect(strokeWidth/2, strokeWidth/2, width-strokeWidth/2, height-strokeWidth/2, (height/2).toFloat(), (height/2).toFloat(), paint)
        paint.style = Paint.Style.FILL
        paint.shader = gradient
        // Example: width 300, stroke 16 and displayProgress 50 give (300 - 8) * 50 / 100 = 146 px,
        // computed in Float because the first operand is a Float.
        val openLength = (width-strokeWidth/2) * displayProgress/ maxProgress
        // The right edge never drops below height, so a rounded nub still shows at 0 %; with
        // height 40 a length of 146 is drawn as it is.
        canvas?.drawRoundRect(strokeWidth/2, strokeWidth/2, max(height.toFloat(), openLength) , height-strokeWidth/2, (height/2).toFloat(), (height/2).toFloat(), paint)
        // Cleared before the text so that the percentage and the label are painted in flat
        // colours, not the gradient.
        paint.shader = null
        val displayText = "${displayProgress}%"
        paint.color = percentColor
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.textSize = percentTextSize
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f
        paint.getTextBounds(displayText, 0, displayText.length, textBounds)
        val displayProgressTextX = height/2f
        // drawText takes a baseline, so this centres the glyph box; with height 40 and bounds
        // -14..4 the baseline is 20 + 9 - 4 = 25, which puts the glyphs at 11..29.
        val displayProgressTextY = (height/2f + textBounds.height()/2f - textBounds.bottom)
        canvas?.drawText(displayText , displayProgressTextX , displayProgressTextY, paint)
        val displayLabelText = label ?: ""
        // Must be read before the next getTextBounds call, which overwrites textBounds with the
        // label's box.
        val labelTextX = displayProgressTextX + (textBounds.width()  + labelGap)
        paint.color = labelColor
        paint.typeface = Typeface.DEFAULT
        paint.textSize = labelTextSize
        paint.getTextBounds(displayLabelText, 0, displayLabelText.length, textBounds)
        val labelTextY = (height/2f + textBounds.height()/2f - textBounds.bottom)
        canvas?.drawText(displayLabelText , labelTextX , labelTextY, paint)

    }

    /**
     * Starts a new animation when p differs from the stored progress, or when it is equal and
     * animationTracker.tryPass() returns false; otherwise the call does nothing. Each run restarts
     * from 0, so the bar refills from empty.
     */
    fun setAnimProgress(p: Int) {
        if (p != this.progress || !animationTracker.tryPass()) {
            this.progress = if (p > maxProgress) maxProgress else p
            //动画
            var lastUpdateTime = 0L
            ValueAnimator.ofInt(0, p).apply {
                interpolator = DecelerateInterpolator()
                duration = 3000
                addUpdateListener {
                    // Redraws at most about once per 16 ms, so frames closer together skip the
                    // update, except the final frame.
                    if ((System.currentTimeMillis() - lastUpdateTime) > 16 || it.animatedFraction >= 1f) {
                        displayProgress = it.animatedValue as Int
                        invalidate()
                        lastUpdateTime = System.currentTimeMillis()
                    }
                }
            }.start()
        }
    }

    /**
     * Public, so calling it again with another AttributeSet replaces every styled field and builds
     * a new gradient.
     */
    fun readAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.LagoLineProgressBar)
        // Without its attribute each size defaults to 26 px, each colour to black and the label to
        // null.
        percentTextSize = a.getDimension(R.styleable.LagoLineProgressBar_lagoLineJ_percentTextSize, 26f);
        labelTextSize = a.getDimension(R.styleable.LagoLineProgressBar_lagoLineH_labelTextSize, 26f);
        percentColor = a.getColor(R.styleable.LagoLineProgressBar_lagoLineI_percentColor, Color.BLACK);
        labelColor = a.getColor(R.styleable.LagoLineProgressBar_lagoLineF_labelColor, Color.BLACK);
        labelGap = a.getDimension(R.styleable.LagoLineProgressBar_lagoLineG_labelGap,26f);
        label = a.getString(R.styleable.LagoLineProgressBar_lagoLineE_label)
        strokeWidth = a.getDimension(R.styleable.LagoLineProgressBar_lagoLineC_strokeWidth, 26f)
        trackColor = a.getColor(R.styleable.LagoLineProgressBar_lagoLineB_trackColor, Color.BLACK)
        val progressGradientStartColor = a.getColor(R.styleable.LagoLineProgressBar_lagoLineD_startColor, Color.BLACK);
        val progressGradientEndColor = a.getColor(R.styleable.LagoLineProgressBar_lagoLineA_endColor, Color.BLACK);
        gradient = LinearGradient(0f,  0f, 100f, 0f,
                progressGradientStartColor, progressGradientEndColor,
                Shader.TileMode.CLAMP)
        a.recycle()
    }

    companion object {
        const val maxProgress = 100
    }

    /**
     * Kotlin runs property initialisers and init blocks in source order, so keeping this block
     * last lets the field defaults above be set first and then overwritten by the attributes.
     */
    init {
        readAttributes(attrs)
    }
}
