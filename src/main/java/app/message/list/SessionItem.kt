package app.message.list

import android.view.View
import app.chat.session.ChatSessionItem
import app.common.TextFormatter
import app.feed.empty.BaseEmptyItem
import app.ui.binding2.MessageListSessionItemBinding
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import ui.list.item.DataModel
import viewholder.BaseViewHolder

/**
 * A conversation row: avatar, name, newest message, its time and the unread badge. A tap opens the
 * chat; a long press opens the delete/block sheet.
 */
class SessionItem : BaseEmptyItem(R.layout.lago_message_list_session_item) {

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        val item = data.getValueAs(ChatSessionItem::class.java) ?: return
        val binding = MessageListSessionItemBinding.bind(holder.itemView)
        val user = item.userInfo
        val uid = item.uid
        binding.tvUserNick.text = user?.nickname?.takeIf { it.isNotEmpty() } ?: uid.toString()
        binding.ivAvatar.setAvatar(user?.avatar)
        binding.tvMessage.text = item.extra?.description.orEmpty()
        binding.tvTime.text = if (item.sessionId > 0) TextFormatter.formatTimestamp(item.sessionId / 1000) else ""
        val unread = item.status
        binding.tvUnread.visibility = if (unread > 0) View.VISIBLE else View.GONE
        binding.tvUnread.text = TextFormatter.formatUnread(unread)
        holder.itemView.setOnClickListener {
            ImChatActivity.openChat(it.context, uid.toString(), source = "message_tab")
        }
        holder.itemView.setOnLongClickListener {
            MessageSessionActionSheet.showFor(it.context, uid)
            true
        }
    }
}
