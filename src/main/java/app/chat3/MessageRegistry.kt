package app.chat3

import app.chat.db.RtmChatData
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBaseImpl
import app.chat.message.ChatMessageFactory

class MessageRegistry {

    private val idToItem: MutableMap<Int, ChatMessageBaseImpl> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    fun register(value: ChatMessageBase) {
        val impl = value as? ChatMessageBaseImpl
        val id = impl?.store?.rowId
        // Items without a row id, or with id 0, are never registered.
        if (id != null && id != 0) {
            (idToItem as MutableMap<Int, ChatMessageBase>)[id] = value
        }
    }

    fun registerAll(values: Collection<ChatMessageBase>) {
        for (item in values) {
            register(item)
        }
    }

    fun getOrAddItem(data: RtmChatData?, replace: Boolean): ChatMessageBase? {
        if (data == null) {
            return null
        }
        val id = data.rowId
        // Row id 0 marks data not yet stored, so it is neither looked up nor cached.
        if (id == 0) {
            return null
        }
        val existing = idToItem[id]
        if (existing != null) {
            val oldValue = existing.store
            // With replace, the cached item keeps its object but takes the new data, which
            // inherits the old row id and the extra attributes of both.
            if (replace && oldValue != null && oldValue !== data) {
                transferIdentity(oldValue, data)
                existing.store = data
            }
            // Every hit on a cached item marks it sent, whether or not the data was replaced.
            existing.markSent()
            return existing
        }
        val newItem = ChatMessageFactory.createFromStore(data)
        // A null from the factory is returned without caching, so a later call tries again.
        if (newItem != null) {
            idToItem[id] = newItem
        }
        return newItem
    }

    @Suppress("UNCHECKED_CAST")
    fun replaceOrRegister(value: ChatMessageBase): ChatMessageBase {
        val impl = value as? ChatMessageBaseImpl
        val id = impl?.store?.rowId
        if (id != null && id != 0) {
            val existing = idToItem[id]
            if (existing == null) {
                (idToItem as MutableMap<Int, ChatMessageBase>)[id] = value
            } else if (existing !== value) {
                val oldValue = existing.store
                val newItem = value as ChatMessageBaseImpl
                transferIdentity(oldValue, newItem.store)
                existing.store = newItem.store
                existing.markSent()
                return existing
            }
        }
        return value
    }

    // Keeps the old row id on the new data and merges the new extra attributes into the old data,
    // then passes the merged attributes back to the new data.
    fun transferIdentity(oldOne: RtmChatData?, newOne: RtmChatData?) {
        if (oldOne != null && newOne != null) {
            // A zero row id on the old data is not copied, so the new data keeps its own.
            if (oldOne.rowId != 0) {
                newOne.rowId = oldOne.rowId
            }
            oldOne.mergeExtAttrs(newOne.getExtAttrsJson())
            newOne.mergeExtAttrs(oldOne.getExtAttrsJson())
        }
    }
}
