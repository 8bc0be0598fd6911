/*
 * Holds the session and history adapters and joins them in a ConcatAdapter, session rows first,
 * each adapter keeping its own stable ids. addOfficialItems replaces every ChatSessionItem row in
 * the session adapter with the given list.
 */
package app.message.list

import androidx.recyclerview.widget.ConcatAdapter
import app.chat.session.ChatSessionItem
import ui.list.item.DataModel

class MessageAdapters {
    val sessionAdapter = SessionListAdapter()
    val dataSource = HistoryAdapter()
    var concatAdapter = ConcatAdapter(
        ConcatAdapter.Config.Builder().setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS).build(),
        sessionAdapter, dataSource
    )

    fun addOfficialItems(messages: List<DataModel<ChatSessionItem>>) {
        sessionAdapter.dataSource.removeItems(OfficialItemFilter)
        if (messages.isEmpty()) {
            return
        }
        sessionAdapter.dataSource.modifyWith {
            if (this.size > 0) {
                // With rows present the new items go in at index 1, after the first row; with one
                // entry row, they follow it.
                this.addAll(1, messages)
            } else {
                this.addAll(0, messages)
            }
            true
        }
    }

    private object OfficialItemFilter : (DataModel<*>) -> Boolean {
        override fun invoke(item: DataModel<*>): Boolean {
            return item.value is ChatSessionItem
        }
    }
}
