package app.message.list

import account.AccountFacade
import android.view.View
import androidx.core.view.isVisible
import app.chat.session.ChatSessionItem
import app.common.TextFormatter
import app.feed.empty.BaseEmptyItem
import res.ids.ViewTagIds
import app.viewbinding.getBinding
import app.ui.binding2.OfficialMessageItemBinding
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class OfficialMessageItem : BaseEmptyItem(R.layout.lago_message_list_official_item) {
    var binding: OfficialMessageItemBinding? = null
    var item: ChatSessionItem? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // Data that is not a ChatSessionItem leaves the view as it was.
        val item = data.value as? ChatSessionItem ?: return
        this.item = item
        binding = holder.itemView.getBinding(ViewTagIds.BINDING, BindingFactory)
        binding?.root?.setOnClickListener {
            // Ids are read when the row is tapped rather than at bind time.
            val currentId = AccountFacade.getCurrentUserId().toString()
            val richUid = item.uid.toString()
            ImChatActivity.LAUNCHER.buildChatIntent(it.context, richUid, currentId, source = "message_tab")
        }
        when {
            // A status of zero or below hides the badge; a positive status is shown as the
            // formatted unread count.
            item.status <= 0 -> binding?.tvBadge?.isVisible = false
            else -> {
                binding?.tvBadge?.isVisible = true
                binding?.tvBadge?.text = TextFormatter.formatUnread( item.status)
            }
        }
    }

    /**
     * Creates the binding cached on the view under ViewTagIds.BINDING, so each row view is bound
     * once.
     */
    private object BindingFactory : app.viewbinding.BindingFactory<OfficialMessageItemBinding> {
        override fun create(root: View): OfficialMessageItemBinding {
            return OfficialMessageItemBinding.bind(root)
        }
    }
}
