/*
 * A clickable text span that reports its fixed index to an optional listener and is drawn in the
 * brand accent colour with no underline.
 */
package app.chat.item

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.context.AppContextHolder
import com.soldavik.android.R

class IndexedClickableSpan(
    val index: Int = 0,
    var listener: OnWidgetClickListener? = null
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // With no listener set, a tap does nothing.
        listener?.onWidgetClick(widget, index)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = AppContextHolder.context.getColor(R.color.lago_brand_accent_color)
        ds.isUnderlineText = false
    }
}
