/*
 * Registers a fixed list of chat message item types with SetupAdapter during construction, so the
 * adapter can bind each of them. Item ids are the row positions, and stable ids are switched on.
 * Each time the row at index 2 is bound, an optional callback runs after the normal binding.
 */
package app.welvotia

import adapter.SetupAdapter
import app.chat.item.AudioMessageItem
import app.chat.item.ChatImageItem
import app.chat.item.EmojiChatItem
import app.chat.item.GiftChatItem
import app.chat.item.InvitationCard
import app.chat.item.OfficialNoticeItem
import app.chat.item.PhoneCallItem
import app.chat.item.SystemNotifyItem
import app.chat.item.TextMessageItem
import app.chat.item.UniversalTipsItem
import app.chat.item.UserInfoCardItem
import app.chat.item.VoiceCallGuideItem
import app.chat.item.VoiceCallNotifyItem
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class CallMenuAdapter : SetupAdapter() {

    /**
     * Holds the one callback set through setPositionTwoListener. It stays null until then, and a
     * later call replaces the earlier callback.
     */
    private var listener: (() -> Unit)? = null

    init {
        this.setupWith(UniversalTipsItem.getDefault())
        this.setupWith(EmojiChatItem.OTHER)
        this.setupWith(EmojiChatItem.SELF)
        this.setupWith(TextMessageItem.getOther())
        this.setupWith(TextMessageItem.getSelf())
        this.setupWith(InvitationCard.getOtherCard())
        this.setupWith(InvitationCard.getSelfCard())
        this.setupWith(GiftChatItem.OTHER)
        this.setupWith(GiftChatItem.SELF)
        this.setupWith(UserInfoCardItem.getDefault())
        this.setupWith(SystemNotifyItem.getDefault())
        this.setupWith(ChatImageItem.getOtherItem())
        this.setupWith(ChatImageItem.getSelfItem())
        this.setupWith(AudioMessageItem.getOther())
        this.setupWith(AudioMessageItem.getSelf())
        this.setupWith(OfficialNoticeItem.getOther())
        this.setupWith(OfficialNoticeItem.getSelf())
        this.setupWith(PhoneCallItem.getOther())
        this.setupWith(PhoneCallItem.getSelf())
        this.setupWith(VoiceCallNotifyItem.getOther())
        this.setupWith(VoiceCallGuideItem.getInstance)
        // RecyclerView lets this be set only before an observer is registered, and the init block
        // runs before that can happen.
        setHasStableIds(true)
    }

    /**
     * The id is just the index, so row 5 always has id 5 whatever it holds, and inserting a row
     * above it changes the ids of every row below.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DataModel<*>>, position: Int) {
        super.onBindViewHolder(holder, position)
        // This runs on every bind of index 2, including rebinds after scrolling or refreshing, not
        // just the first one.
        if (position == 2) {
            listener?.invoke()
        }
    }

    fun setPositionTwoListener(listener: () -> Unit) {
        this.listener = listener
    }
}
