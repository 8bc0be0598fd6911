package app.chat.item

import android.view.View

/**
 * Callback for a tapped widget together with its index.
 */
fun interface OnWidgetClickListener { // a fun interface: BaseChatItem builds it from a lambda
    fun onWidgetClick(widget: View, index: Int)
}
