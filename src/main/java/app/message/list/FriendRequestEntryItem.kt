package app.message.list

import app.chat.session.MessageTopEntryItem
import ui.list.item.DataModel

/** Makes entry rows for the list header, drawn by EntryItem. */
object FriendRequestEntryItem {
    fun createEntry(item: MessageTopEntryItem): DataModel<MessageTopEntryItem> {
        val model = DataModel<MessageTopEntryItem>()
        model.setValue(item)
        model.setPriority(EntryItem.instance.getPriority())
        return model
    }
}
