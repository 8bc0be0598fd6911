/*
 * Shows a close control in the quick reply list. A single shared instance binds each row and
 * stores the view binding in the item view's tag, so a recycled view reuses its binding. A click
 * asks the hosting ImChatActivity to play its hide animation.
 */
package app.quickreply

import android.view.View
import app.feed.empty.BaseEmptyItem
import app.viewbinding.ViewBindingCreator
import com.soldavik.android.R
import app.ui.binding2.CloseQuickReplyBinding as LagoLayoutCloseQuickReplySupplierBinding
import com.soldavik.android.im.chat.ImChatActivity
import res.ids.ViewTagIds
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class CloseQuickReplyItem : BaseEmptyItem(R.layout.lago_layout_close_quick_reply_supplier) {

    /**
     * The instance is shared, so this holds the binding of whichever view was bound last.
     */
    private var binding: LagoLayoutCloseQuickReplySupplierBinding? = null

    companion object {

        private val INSTANCE = CloseQuickReplyItem()

        @JvmStatic
        fun getInstance(): CloseQuickReplyItem {
            return INSTANCE
        }

        /**
         * If the view's context is not an ImChatActivity, the click does nothing.
         */
        private fun onCloseClick(view: View) {
            (view.context as? ImChatActivity)?.playHideAnimation()
        }

    }

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        binding = holder.itemView.getTag(ViewTagIds.viewBindingTag) as? LagoLayoutCloseQuickReplySupplierBinding
            ?: ViewBindingCreator.bind(holder.itemView, LagoLayoutCloseQuickReplySupplierBinding::bind).also {
                holder.itemView.setTag(ViewTagIds.viewBindingTag, it)
            }
        binding?.root?.setOnClickListener {
            onCloseClick(it)
        }
    }

}
