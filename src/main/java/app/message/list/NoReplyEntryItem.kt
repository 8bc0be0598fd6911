package app.message.list

import account.AccountFacade
import account.isMale
import android.view.View
import app.chat.session.MessageTopEntryItem
import app.feed.empty.BaseEmptyItem
import app.viewbinding.ViewBindingCreator
import app.ui.binding2.LagoMessageEntryItemNoReplyBinding
import res.ids.ViewTagIds
import com.soldavik.android.R
import com.soldavik.android.main.social.message.NoReplyMessageActivity
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class NoReplyEntryItem : BaseEmptyItem(R.layout.lago_message_entry_item_no_reply) {

    private var noReplyInfo: MessageTopEntryItem? = null

    private var binding: LagoMessageEntryItemNoReplyBinding? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        noReplyInfo = data.getValueAs(MessageTopEntryItem::class.java)
        binding = holder.`itemView`.getTag(ViewTagIds.VIEW_BINDING) as? LagoMessageEntryItemNoReplyBinding
            ?: ViewBindingCreator.bind( holder.`itemView`, LagoMessageEntryItemNoReplyBinding::bind).also {
                holder.`itemView`.setTag(ViewTagIds.VIEW_BINDING, it)
            }
        holder.`itemView`.setOnClickListener {
            NoReplyMessageActivity.start(it.context)
        }
        if (AccountFacade.getCurrentUserInfo().isMale()) {
            binding?.detail?.setText(R.string.lago_message_no_replay_entry_detail_female)
        } else {
            binding?.detail?.setText(R.string.lago_message_no_replay_entry_detail_male)
        }
        refreshContent()
    }

    fun refreshContent() {
        val tag = noReplyInfo?.tag
        binding?.badge?.apply {
            visibility = if (tag == null || tag.toString().isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        binding?.badge?.text = tag.toString()
    }

    companion object {
        private val INSTANCE = NoReplyEntryItem()

        fun getInstance(): NoReplyEntryItem {
            return INSTANCE
        }

        fun createEntryList(): DataModel<MessageTopEntryItem> {
            val model = DataModel<MessageTopEntryItem>()
            model.setValue(MessageTopEntryItem(3, ""))
            model.priority = getInstance().getPriority()
            return model
        }
    }
}
