/*
 * Adapter for the session part of the list, registering item types for entry rows, the no-reply
 * entry, the empty placeholder and ChatSessionItem rows.
 */
package app.message.list

import adapter.SetupAdapter
import app.chat.session.ChatSessionItem
import app.feed.empty.EmptyDataItem
import app.feed.empty.EmptyMediumItem
import com.soldavik.android.main.social.message.models.FriendsRequestViewModel
import viewholder.BaseViewHolder
import ui.list.item.DataModel

class SessionListAdapter : SetupAdapter() {

    init {
        setupWith(EntryItem.instance, FriendsRequestViewModel::class.java)
        setupWith(NoReplyEntryItem.getInstance())
        setupWith(EmptyMediumItem.instance, EmptyDataItem::class.java)
        setupWith(OfficialMessageItem(), ChatSessionItem::class.java)
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DataModel<*>>, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so a row's id changes when rows above it are inserted or removed.
        return position.toLong()
    }
}
