/*
 * Keeps the inherited aspectRatio in step with the background drawable: each time a background is
 * set, and once after construction, the drawable's ratio from ViewUtils replaces the current one.
 */
package com.soldavik.android.lago.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import app.datepicker.ViewUtils

class AutoAspectRatioFrameLayout : AspectRatioFrameLayout {

   constructor(context: Context): super(context)
   constructor(context: Context, attr: AttributeSet?): super(context, attr)
   constructor(context: Context, attr: AttributeSet?, defStyle: Int): super(context, attr, defStyle)

    /**
     * Runs after the parent's init has set aspectRatio from attributes, so a background's ratio
     * wins over the attribute.
     */
    init {
        background?.let { drawable ->
            applyDrawableAspectRatio(drawable)
        }

    }

    fun applyDrawableAspectRatio(drawable: Drawable?) {
        if(drawable == null) return
        val aspect = ViewUtils.getAspectRatio(drawable)
        // A ratio of zero or less leaves the current aspectRatio in place.
        if(aspect > 0f) {
            this.aspectRatio = aspect
        }
    }

    override fun setBackground(background: Drawable?) {
        super.setBackground(background)
        applyDrawableAspectRatio(background)
    }
}
