/*
 * Image view that shows drawable o1 as a scrolling bitmap. On construction it converts the
 * drawable to a bitmap, wraps it in a BitmapScrollDrawable with speed 8 and installs it.
 * @JvmOverloads supplies the constructors that layout inflation calls.
 */
package com.soldavik.android.core.account.login

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.image4.BitmapScrollDrawable
import app.image4.setScrollingDrawable
import app.image4.toBitmap
import res.R

class LoginAnimatedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        val drawable = resources.getDrawable(R.drawable.o1)
        val bitmap = drawable.toBitmap()
        val scrollDrawable = BitmapScrollDrawable(bitmap)
        scrollDrawable.setSpeed(8)
        setScrollingDrawable(scrollDrawable)
    }
}
