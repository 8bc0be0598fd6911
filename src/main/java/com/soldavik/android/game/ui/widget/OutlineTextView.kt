/*
 * Draws text with a coloured outline in two passes and can fill the text with a linear gradient.
 * The outline settings, a padding flag, a shadow flag and optional gradient colours and angle are
 * read from styled attributes when the view is built. onMeasure applies the outline stroke to the
 * paint and may pad the text with spaces. onLayout turns the stored GradientSpec into a shader
 * sized to the view, and onDraw draws the outline pass and then the fill pass with that shader.
 * The drawingOutline flag suppresses redraws that the colour swaps inside onDraw would trigger.
 */
package com.soldavik.android.game.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import app.ui.feedback.R
import app.ui.feedback.StrokeStyle
import app.ui.feedback.dpToPx
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

open class OutlineTextView : AppCompatTextView {
  private var outlineStyle: StrokeStyle? = StrokeStyle()
  private var padText = false
  /**
   * This is set only when a gradient start colour attribute exists, and onLayout builds
   * gradientShader from it.
   */
  private var gradientSpec: GradientSpec? = null
  private var gradientShader: LinearGradient? = null
  private var drawingOutline = false
  private var shadowEnabled = false

  constructor(context: Context) : super(context) { initAttributes(null, 0) }
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initAttributes(attrs, 0) }
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) { initAttributes(attrs, defStyle) }

  override fun drawableStateChanged() { super.drawableStateChanged(); if (outlineStyle?.getColor()?.isStateful == true) invalidate() }
  fun getOutlineColor(): ColorStateList = outlineStyle?.getColor() ?: ColorStateList.valueOf(0)
  fun getOutlineWidth(): Float = outlineStyle?.getWidth() ?: 0f

  /**
   * onMeasure calls this so the text is measured with the same stroke that onDraw uses. Without a
   * style the paint is left as it is.
   */
  fun applyOutlinePaint() {
    outlineStyle?.let { outline ->
      val width = outline.getWidth()
      if (width > 0f) {
        paint.apply {
          style = Paint.Style.FILL_AND_STROKE
          strokeJoin = Paint.Join.ROUND
          strokeWidth = width
        }
      } else {
        // With a width of zero or less the text is measured as plain filled text.
        paint.style = Paint.Style.FILL
      }
    }
  }

  // Text color changes while drawing the outline must not trigger another redraw
  override fun invalidate() { if (!drawingOutline) super.invalidate() }
  fun setOutlineWidth(unit: Int, size: Float) { outlineStyle?.setWidth(TypedValue.applyDimension(unit, size, context.resources.displayMetrics)) }

  // First pass draws the stroked outline, second pass the filled (optionally gradient) text on top
  override fun onDraw(canvas: Canvas) {
    // This early path never applies gradientShader, so a gradient shows only when the outline
    // width is above zero.
    if (outlineStyle == null || getOutlineWidth() <= 0f) { super.onDraw(canvas); return }
    drawingOutline = true
    val originalColor = currentTextColor
    val originalColorList = textColors
    paint.apply { style = Paint.Style.FILL_AND_STROKE; strokeJoin = Paint.Join.ROUND; strokeWidth = getOutlineWidth() }
    setTextColor(getOutlineColor())
    // The shadow colour follows the outline colour that was just set.
    if (shadowEnabled) setShadowLayer(shadowRadius, shadowDx, shadowDy, currentTextColor)
    super.onDraw(canvas)
    paint.apply { style = Paint.Style.FILL_AND_STROKE; strokeJoin = Paint.Join.ROUND; strokeWidth = 0f }
    if (originalColorList != null) setTextColor(originalColorList)
    else setTextColor(originalColor)
    // The shader replaces the text colour for this fill pass only.
    gradientShader?.let { paint.shader = it }
    super.onDraw(canvas)
    // The shader is cleared so the next frame's outline pass uses the plain outline colour.
    paint.shader = null
    if (originalColorList != null) setTextColor(originalColorList)
    else setTextColor(originalColor)
    drawingOutline = false
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // The shader is rebuilt when the bounds change or when none exists yet. Its height is the text
    // size, not the view height; for example, width 300, text size 40 and angle 45 give a length
    // of 302.
    gradientSpec?.takeIf { changed || gradientShader == null }?.let { spec ->
      gradientShader = spec.createBoundsGradient(right - left, textSize.toInt())
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    applyOutlinePaint()
    // Surround the text with spaces so the stroke at the edges is not cut off
    if (layoutParams?.width == ViewGroup.LayoutParams.WRAP_CONTENT || padText) {
      // The leading-space check stops the text from growing on every measure: "Go" becomes " Go ",
      // and the next measure leaves it unchanged.
      text?.takeIf { currentText -> !currentText.startsWith(' ') }?.let { currentText -> setText(" $currentText ") }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  fun setOutlineColor(@ColorInt color: Int) { outlineStyle?.setColor(ColorStateList.valueOf(color)) }

  private fun initAttributes(attrs: AttributeSet?, defStyle: Int) {
    context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView, defStyle, 0).apply {
      outlineStyle?.apply {
        setColor(getColorStateList(R.styleable.OutlineTextView_outlineColor) ?: ColorStateList.valueOf(0xFF000000.toInt()))
        setWidth(getFloat(R.styleable.OutlineTextView_outlineWidth, 0f).let { dpToPx(it, this@OutlineTextView.resources) })
      }

      // This forces the padding even when the width is not wrap_content.
      padText = getBoolean(R.styleable.OutlineTextView_keepPadding, false)
      shadowEnabled = getBoolean(R.styleable.OutlineTextView_outlineShadow, shadowEnabled)

      if (hasValue(R.styleable.OutlineTextView_gradientStartColor)) {
        val start = getColor(R.styleable.OutlineTextView_gradientStartColor, Color.TRANSPARENT)
        // The end colour defaults to the start colour, which gives a uniform fill.
        val end = getColor(R.styleable.OutlineTextView_gradientEndColor, start)
        val angle = getColor(R.styleable.OutlineTextView_gradientAngle, 0)
        // The angle is wrapped into the range 0 to 359, so -90 becomes 270 and 450 becomes 90.
        gradientSpec = GradientSpec(start, end, angle.mod(360).let { if (it < 0) it + 360 else it })
      }
    }.recycle()
  }

  class GradientSpec(val startColor: Int, val endColor: Int, val angle: Int = 0) {
    /**
     * Builds a gradient from the origin along the angle for length pixels; angle 90 with length 40
     * ends near (0, 40). MIRROR reverses the colours in each repeat beyond that point.
     */
    fun createGradient(length: Int): LinearGradient {
      val radians = angle * Math.PI / 180f
      val x = (cos(radians) * length).toFloat()
      val y = (sin(radians) * length).toFloat()
      return LinearGradient(0f, 0f, x, y, startColor, endColor, Shader.TileMode.MIRROR)
    }

    fun createBoundsGradient(width: Int, height: Int): LinearGradient {
      // Only the exact axis angles use a single side; any other angle, such as 45, uses the
      // diagonal.
      val length = when (angle) {
        0, 180 -> width
        90, 270 -> height
        else -> sqrt((width * width + height * height).toDouble()).toInt()
      }.takeIf { it != 0 } ?: maxOf(width, height)
      return createGradient(length)
    }
  }
}
