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

/**
 * Chat item adapter covering message, card, gift, image, audio, notice and call types.
 */
class CallMenuAdapter : SetupAdapter() {

    private var listener: (() -> Unit)? = null

    init {
        // Each type has separate "other" and "self" items. Removing a registration leaves those
        // models with no matching view type.
        this.registerItem(UniversalTipsItem.COMPANION.create())
        this.registerItem(EmojiChatItem.COMPANION.other)
        this.registerItem(EmojiChatItem.COMPANION.self)
        this.registerItem(TextMessageItem.COMPANION.other)
        this.registerItem(TextMessageItem.COMPANION.self)
        this.registerItem(InvitationCard.otherCard())
        this.registerItem(InvitationCard.selfCard())
        this.registerItem(GiftChatItem.COMPANION.other)
        this.registerItem(GiftChatItem.COMPANION.self)
        this.registerItem(UserInfoCardItem.Factory.create())
        this.registerItem(SystemNotifyItem.COMPANION.create())
        this.registerItem(ChatImageItem.factory5.provideOtherItem())
        this.registerItem(ChatImageItem.factory5.provideSelfItem())
        this.registerItem(AudioMessageItem.companion.other)
        this.registerItem(AudioMessageItem.companion.self)
        this.registerItem(OfficialNoticeItem.companion.other)
        this.registerItem(OfficialNoticeItem.companion.self)
        this.registerItem(PhoneCallItem.COMPANION.other)
        this.registerItem(PhoneCallItem.COMPANION.self)
        this.registerItem(VoiceCallNotifyItem.companion.create())
        this.registerItem(VoiceCallGuideItem.Factory.create())
        // Stable ids are position-based, so an insert or removal shifts ids and items are rebound
        // rather than animated as moves.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DataModel<*>>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The listener fires every time position 2 is bound, including rebinds after scrolling,
        // not only once.
        if (position == 2) {
            listener?.invoke()
        }
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    fun setPositionTwoListener(listener: () -> Unit) {
        this.listener = listener
    }
}
