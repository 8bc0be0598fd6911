package app.call

import adapter.SetupAdapter
import app.chat.message.ChatMessageBase
import chat.ui.InsufficientMessageSupplier
import chat.ui.PhoneCallGiftSupplier

class ChatAdapter : SetupAdapter() {
    init {
        setupWith(PhoneCallGiftSupplier.viewType(), PhoneCallGiftSupplier::class.java)
        setupWith(InsufficientMessageSupplier.viewType(), InsufficientMessageSupplier::class.java)
        setHasStableIds(true)
    }

    /**
     * Stable ids come from the media URL hash so that items keep their identity when the list
     * shifts. Items without a URL fall back to their position, which can collide with a hash
     * value.
     */
    override fun getItemId(position: Int): Long {
        val value = getDataSource().getDataList()[position].getValue()
        if (value is ChatMessageBase) {
            val itemId = value.getMediaUrl()
            if (itemId != null) {
                return itemId.hashCode().toLong()
            }
        }
        return position.toLong()
    }
}
