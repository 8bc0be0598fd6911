package app.message.list

import android.content.Intent
import android.view.View
import app.chat.session.MessageTopEntryItem
import app.feed.empty.BaseEmptyItem
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.binding2.MessageEntryItemBinding
import com.soldavik.android.main.social.message.models.FriendsRequestViewModel
import com.soldavik.android.R
import ui.list.item.DataModel
import viewholder.BaseViewHolder

/**
 * An entry row above the sessions (friends, friend requests), badged with the entry's tag; a tap
 * opens the screen behind it.
 */
class EntryItem : BaseEmptyItem(R.layout.lago_message_entry_item) {

    /** The priority (and view type) entry rows carry. */
    val entry: Int
        get() = getPriority()

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        val info = data.getValueAs(MessageTopEntryItem::class.java) ?: return
        val binding = MessageEntryItemBinding.bind(holder.itemView)
        val isRequests = info.type == TYPE_FRIEND_REQUESTS
        binding.title.setText(if (isRequests) R.string.lago_message_entry_friend_requests else R.string.lago_message_entry_friends)
        binding.icon.setImageResource(if (isRequests) R.drawable.lago_message_ic_friend_request else R.drawable.lago_message_ic_friends)
        val tag = info.tag?.toString().orEmpty()
        binding.badge.visibility = if (tag.isEmpty() || tag == "0") View.GONE else View.VISIBLE
        binding.badge.text = tag
        holder.itemView.setOnClickListener {
            // Opened by name: these screens belong to the friends part of the app.
            val screen = if (isRequests) FRIEND_REQUEST_ACTIVITY else FRIENDS_ACTIVITY
            // The requests listed now are seen once opened, so the badge counts only newer ones.
            if (isRequests) (it.context as? ViewModelStoreOwner)?.let { owner ->
                ViewModelProvider(owner)[FriendsRequestViewModel::class.java].indexRequests()
            }
            it.context.startActivity(Intent().setClassName(it.context, screen))
        }
    }

    companion object {
        const val TYPE_FRIENDS = 1
        const val TYPE_FRIEND_REQUESTS = 2
        private const val FRIENDS_ACTIVITY = "com.soldavik.android.main.social.friends.FriendsActivity"
        private const val FRIEND_REQUEST_ACTIVITY = "com.soldavik.android.main.social.friends.FriendRequestActivity"

        @JvmStatic
        val instance = EntryItem()
    }
}
