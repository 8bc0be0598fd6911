/*
 * List adapter for chat session rows that reports stable item ids, so the list can track each
 * session row across data updates.
 */
package app.message.list

import adapter.SetupAdapter
import app.chat.session.ChatSessionItem
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class HistoryAdapter : SetupAdapter() {
    init {
        setupWith(SessionItem(), ChatSessionItem::class.java)
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DataModel<*>>, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    override fun getItemId(position: Int): Long {
        val item = dataSource.items.getOrNull(position)?.value
        // Session rows use validUid as their id; other rows and out-of-range positions fall back
        // to super.
        return if (item is ChatSessionItem) item.validUid else super.getItemId(position)
    }
}
