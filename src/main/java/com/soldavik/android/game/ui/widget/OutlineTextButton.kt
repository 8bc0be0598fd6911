/*
 * Draws the button text twice to give it a coloured outline: first a stroked pass in the outline
 * colour, then a normal pass in the text's own colours. Outline colour, width in dp and a shadow
 * flag are read from styled attributes when the button is built, and the setters can change colour
 * and width later. The drawingOutline flag is set only while onDraw runs, so the invalidate
 * override ignores redraw requests that the colour swaps cause. Touch events go to a
 * TouchZoomListener before normal dispatch.
 */
package com.soldavik.android.game.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import app.ui.feedback.R
import app.ui.feedback.StrokeStyle
import app.ui.feedback.TouchZoomListener
import app.ui.feedback.dpToPx

open class OutlineTextButton : AppCompatButton {
  private var touchTracker = TouchZoomListener(this)
  private var outlineStyle: StrokeStyle? = StrokeStyle()
  private var drawingOutline = false
  private var shadowEnabled = false

  constructor(context: Context) : super(context) { initAttributes(null, 0) }
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initAttributes(attrs, 0) }
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) { initAttributes(attrs, defStyle) }

  /**
   * The listener sees every event first, but its result is dropped and the value from normal
   * dispatch is returned.
   */
  override fun dispatchTouchEvent(event: MotionEvent?): Boolean = touchTracker.handleTouch(event).let { super.dispatchTouchEvent(event) }
  /**
   * Only a state-dependent outline colour needs a redraw when the state changes, because a single
   * colour looks the same in every state.
   */
  override fun drawableStateChanged() { super.drawableStateChanged(); if (outlineStyle?.getColor()?.isStateful == true) invalidate() }
  /**
   * With no outline style this falls back to a colour of 0, which is fully transparent.
   */
  fun getOutlineColor(): ColorStateList = outlineStyle?.getColor() ?: ColorStateList.valueOf(0)
  fun getOutlineWidth(): Float = outlineStyle?.getWidth() ?: 0f

  private fun initAttributes(attrs: AttributeSet?, defStyle: Int) {
    context.obtainStyledAttributes(attrs, R.styleable.OutlineTextButton, defStyle, 0).apply {
      outlineStyle?.apply {
        // Without the attribute the outline is opaque black.
        setColor(getColorStateList(R.styleable.OutlineTextButton_outlineColor) ?: ColorStateList.valueOf(0xFF000000.toInt()))
        // The width is read as a plain number of dp, not as a dimension, and is converted to
        // pixels here. The default of 0 makes onDraw skip the outline.
        setWidth(getFloat(R.styleable.OutlineTextButton_outlineWidth, 0f).let { dpToPx(it, this@OutlineTextButton.resources) })
      }
      shadowEnabled = getBoolean(R.styleable.OutlineTextButton_outlineShadow, shadowEnabled)
    }.recycle()
  }

  // Text color changes while drawing the outline must not trigger another redraw
  override fun invalidate() { if (!drawingOutline) super.invalidate() }

  // First pass draws the stroked outline, second pass the filled text on top
  override fun onDraw(canvas: Canvas) {
    // A missing style or a width of zero or less skips both passes and draws a normal button.
    if (outlineStyle == null || getOutlineWidth() <= 0f) { super.onDraw(canvas); return }
    drawingOutline = true
    // Both the single colour and the state list are kept, so the restore keeps any per-state text
    // colours.
    val originalColor = currentTextColor
    val originalColorList = textColors
    paint.apply { style = Paint.Style.FILL_AND_STROKE; strokeJoin = Paint.Join.ROUND; strokeWidth = getOutlineWidth() }
    setTextColor(getOutlineColor())
    // The shadow is set after the colour swap, so currentTextColor is already the outline colour
    // and the shadow takes that colour.
    if (shadowEnabled) setShadowLayer(shadowRadius, shadowDx, shadowDy, currentTextColor)
    super.onDraw(canvas)
    // The stroke width is cleared before the text pass so the fill is not thickened to the outline
    // width.
    paint.apply { style = Paint.Style.FILL_AND_STROKE; strokeJoin = Paint.Join.ROUND; strokeWidth = 0f }
    if (originalColorList != null) setTextColor(originalColorList) else setTextColor(originalColor)
    super.onDraw(canvas)
    if (originalColorList != null) setTextColor(originalColorList) else setTextColor(originalColor)
    drawingOutline = false
  }

  fun setOutlineColor(@ColorInt color: Int) { outlineStyle?.setColor(ColorStateList.valueOf(color)) }
  /**
   * unit is a TypedValue unit; for example, COMPLEX_UNIT_DIP with 2f on a density of 3 stores 6
   * pixels.
   */
  fun setOutlineWidth(unit: Int, size: Float) { outlineStyle?.setWidth(TypedValue.applyDimension(unit, size, context.resources.displayMetrics)) }
}
