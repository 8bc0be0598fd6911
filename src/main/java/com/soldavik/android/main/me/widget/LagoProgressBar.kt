/*
 * Draws a circular progress ring with a gradient arc, plus a pill-shaped badge near the bottom of
 * the ring that shows the percentage. readAttributes, run from init, creates the Paint and loads
 * the colours, sizes and gradient. setAnimProgress animates both the arc's sweepAngle and the
 * displayed number from zero, while setProgress sets the arc directly. onDraw reads these fields
 * and uses ringBounds first for the arc and then for the badge, resetting the shared Paint between
 * steps.
 */
package com.soldavik.android.main.me.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.soldavik.android.R
import app.common.ClickThrottle
import kotlin.math.ceil

class LagoProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var progress = 0
    private var ringColor = 0
    private var strokeWidth = 0
    private var textSize = 0f
    private var percentColor = 0
    private var displayProgress = 0
    private var sweepAngle = 0
    private var gradient: LinearGradient? = null
    /**
     * Created in readAttributes, so onDraw depends on init having run it.
     */
    private lateinit var paint: Paint
    private val ringBounds = RectF()

    fun getProgress(): Int {
        return progress
    }

    override fun onDraw(canvas: Canvas) {
        val contentText = "${displayProgress}%"
        super.onDraw(canvas)
        // Only width sets the centre, which is used for both x and y, and the radius; width 200
        // with stroke 20 gives centre 100, radius 80 and an arc box from 20 to 180.
        val center = width / 2
        //画进度条
        paint.strokeWidth = strokeWidth.toFloat()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true //防止边缘的锯齿
        paint.color = ringColor //设置圆环的颜色
        val radius = center - strokeWidth //半径
        canvas.drawCircle(center.toFloat(), center.toFloat(), radius.toFloat(), paint)
        ringBounds.left = (center - radius).toFloat()
        ringBounds.top = ringBounds.left
        ringBounds.right = (center + radius).toFloat()
        ringBounds.bottom = ringBounds.right
        paint.shader = gradient
        // Android measures angles clockwise from 3 o'clock, so 90° starts the arc at the bottom,
        // and a sweep of 360 closes the ring.
        canvas.drawArc(ringBounds, 90f, sweepAngle.toFloat(), false, paint)
        paint.shader = null
        //画文字
        canvas.save()
        // From here on, coordinates are relative to the ring's centre.
        canvas.translate(center.toFloat(), center.toFloat())
        paint.textSize = textSize
        val textWidth = paint.measureText(contentText)
        val textHeight = paint.fontMetrics.let { ceil((it.bottom - it.top).toDouble()).toFloat() }
        // strokeWidth / 2 is integer division, so a stroke of 21 shifts the text by 10 px; the
        // badge bounds below apply the same shift, so text and badge stay aligned.
        val textXOffset = -textWidth / 2 + strokeWidth / 2
        val textYOffset = textHeight / 2
        val textX = textXOffset.toFloat()
        // Example: centre 100, stroke 20 and a text height of 42 put the baseline at 100 + 20 - 21
        // = 99 px below the centre.
        val textY = (center + strokeWidth - textYOffset).toFloat()
        //百分比背景背景
        paint.style = Paint.Style.FILL
        paint.strokeWidth = (strokeWidth / 2).toFloat()
        paint.shader = gradient
        // The badge is sized for the widest value, so its width stays fixed while the number
        // counts up.
        val bw = paint.measureText("100%")
        // Pads the text by the stroke width plus 3 px; with textY 99, textYOffset 21 and stroke
        // 20, the top is 55 and the bottom 122.
        ringBounds.top = textY - textYOffset - strokeWidth - 3f
        ringBounds.left = -bw / 2 + strokeWidth / 2 - 3f
        ringBounds.bottom = (textY + strokeWidth + 3).toFloat()
        ringBounds.right = (bw / 2 + strokeWidth / 2 + 3).toFloat()
        canvas.drawRoundRect(ringBounds, textYOffset.toFloat(), textYOffset.toFloat(), paint)
        paint.shader = null
        //百分比背景顺条
        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        paint.strokeWidth = (strokeWidth / 2).toFloat()
        // The white outline reuses the badge box with a corner radius 3 px larger than the fill's.
        canvas.drawRoundRect(ringBounds, textYOffset + 3f, textYOffset + 3f, paint)
        paint.color = percentColor
        paint.style = Paint.Style.FILL
        paint.typeface = Typeface.DEFAULT_BOLD

        paint.strokeWidth = 0f
        canvas.drawText(contentText, textX, textY, paint)
    }

    private val animationTracker = ClickThrottle(3000)

    fun setAnimProgress(p: Int) {
        // Runs when p differs from progress or when tryPass() returns false; each run restarts
        // from 0 and lasts 3000 ms.
        if (p != progress || !animationTracker.tryPass()) {
            progress = if (p > maxProgress) maxProgress else p
            //动画
            var lastUpdateTime = 0L
            ValueAnimator.ofInt(0, p).apply {
                interpolator = DecelerateInterpolator()
                duration = 3000
                addUpdateListener {
                    if ((System.currentTimeMillis() - lastUpdateTime) > 16 || it.animatedFraction >= 1f) {
                        val percent = it.animatedValue as Int
                        // Integer maths truncates: 37 % gives 360 * 37 / 100 = 133°.
                        sweepAngle = 360 * percent / 100
                        displayProgress = percent
                        invalidate()
                        lastUpdateTime = System.currentTimeMillis()
                    }
                }
            }.start()
        }
    }

    /**
     * Sets the arc without animation, and the change shows at the next onDraw; displayProgress,
     * and so the text, stays as it was, and any value above 100 gives a full 360° sweep.
     */
    fun setProgress(p: Int) {
        if (p > maxProgress) {
            progress = maxProgress
            sweepAngle = 360
        } else {
            progress = p
            sweepAngle = 360 * p / maxProgress
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        paint = Paint()
        //获取自定义属性和默认值
        val a = context.obtainStyledAttributes(attrs, R.styleable.LagoProgressBar)
        ringColor = a.getColor(R.styleable.LagoProgressBar_lagoProgressA_ringColor, resources.getColor(R.color.black))
        textSize = a.getDimension(R.styleable.LagoProgressBar_lagoProgressF_textSize, 36f)
        percentColor = a.getColor(R.styleable.LagoProgressBar_lagoProgressE_percentColor, Color.BLACK)
        // getDimensionPixelOffset truncates the dimension to whole pixels to fit the Int field.
        strokeWidth = a.getDimensionPixelOffset(R.styleable.LagoProgressBar_lagoProgressC_strokeWidth, 20)
        val progressGradientStartColor = a.getColor(R.styleable.LagoProgressBar_lagoProgressD_startColor, Color.BLACK)
        val progressGradientEndColor = a.getColor(R.styleable.LagoProgressBar_lagoProgressB_endColor, Color.BLACK)
        gradient = LinearGradient(0f, 0f, 100f, 0f,
                progressGradientStartColor, progressGradientEndColor,
                Shader.TileMode.CLAMP)
        a.recycle()
    }

    companion object {
        const val maxProgress = 100
    }

    /**
     * Placed after the field initialisers so their defaults can't overwrite the attribute values,
     * and so paint exists before any draw.
     */
    init {
        readAttributes(attrs)
    }
}
