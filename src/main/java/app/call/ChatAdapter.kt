/*
 * A chat list adapter that registers two message suppliers and gives rows stable ids. Where
 * possible the id comes from the item's media URL, so it does not depend on the row's position.
 */
package app.call

import adapter.SetupAdapter
import app.chat.message.ChatMessageBase
import chat.ui.InsufficientMessageSupplier
import chat.ui.PhoneCallGiftSupplier

class ChatAdapter : SetupAdapter() {
    init {
        setupWith(PhoneCallGiftSupplier.getInstance(), PhoneCallGiftSupplier::class.java)
        setupWith(InsufficientMessageSupplier.getInstance(), InsufficientMessageSupplier::class.java)
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        val value = dataSource[position].getValue()
        if (value is ChatMessageBase) {
            val itemId = value.mediaUrl
            if (itemId != null) {
                // The hash of mediaUrl keeps the same message's id when rows shift position.
                return itemId.hashCode().toLong()
            }
        }
        // Items that are not ChatMessageBase, or that have no mediaUrl, fall back to their
        // position.
        return position.toLong()
    }
}
