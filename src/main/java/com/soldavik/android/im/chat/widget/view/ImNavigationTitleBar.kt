package com.soldavik.android.im.chat.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.soldavik.android.R

/**
 * Screen title bar: a back button and a title. Screens set the title and what the back button does.
 */
class ImNavigationTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val backView: ImageView = ImageView(context)
    val titleView: TextView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        backView.setImageResource(R.drawable.ic_back)
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        titleView.textSize = 18f
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitle(@StringRes resId: Int) {
        titleView.setText(resId)
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setOnBackClick(action: () -> Unit) {
        backView.setOnClickListener { action() }
    }

    /** Dark icon and title on light backgrounds (true), light ones on dark backgrounds (false). */
    fun setBackIconTheme(dark: Boolean) {
        val color = if (dark) Color.BLACK else Color.WHITE
        backView.setColorFilter(color)
        titleView.setTextColor(color)
    }
}
