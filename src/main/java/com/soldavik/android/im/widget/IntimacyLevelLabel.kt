/*
 * Shows a compact, centered level label whose text reads "Lv.N". Init inflates the layout into
 * this view, binds it, and applies the background and 4dp side padding. Because of that, setLevel
 * can always write into the bound text view.
 */
package com.soldavik.android.im.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding2.IntimacyLabelBinding
import com.soldavik.android.R
import app.time.dpToPx

class IntimacyLevelLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private var binding: IntimacyLabelBinding? = null

    init {
        inflate(context, R.layout.lago_intimacy_laybel, this)
        binding = IntimacyLabelBinding.bind(this)
        setBackgroundResource(R.drawable.lago_intimacy_bg)
        setPadding(4.dpToPx(), 0, 4.dpToPx(), 0)
        gravity = Gravity.CENTER
    }

    @SuppressLint("SetTextI18n")
    fun setLevel(level: Int = 0) {
        // When called with no argument, the label reads "Lv.0".
        binding?.tvIntimacy?.text = "Lv.$level"
    }

}
