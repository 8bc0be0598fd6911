package app.chat.item

import android.view.View

/**
 * Callback for a tapped widget together with its index.
 */
interface OnWidgetClickListener {
    fun onWidgetClick(widget: View, index: Int)
}
