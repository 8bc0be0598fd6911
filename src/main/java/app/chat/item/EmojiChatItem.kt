/*
 * Binds an emoji message row in the own-side or other-side layout, chosen by isSelf, with SELF and
 * OTHER as the two shared instances. Each bind needs the data to be a message whose implementation
 * is an emoji message, reuses or creates the view binding cached in the item view tag, and sets
 * the avatar and emoji image. Own rows show the send status, while other rows get the gem earnings
 * row.
 */
package app.chat.item

import android.widget.ImageView
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageEmoji
import app.chat.message.ChatMessageBaseImpl
import res.ids.ViewTagIds
import app.time.GlideImageLoader
import app.viewbinding.ViewBindingCreator
import app.ui.binding2.ConversationEmojiBinding as LudoImChatConversationEmojiBinding
import app.ui.binding2.ChatConversationEmojiSelfBinding as LudoImChatConversationEmojiSelfBinding
import com.soldavik.android.R
import emoji.EmojiRegistry
import viewholder.BaseViewHolder
import ui.list.item.DataModel

class EmojiChatItem(override val isSelf: Boolean) : ChatGemItem() {

    companion object {
        @JvmStatic
        val SELF = EmojiChatItem(true)

        val OTHER = EmojiChatItem(false)
    }

    fun isSelfRow(): Boolean {
        return isSelf
    }

    override val layoutId: Int get() {
        return if (isSelf == true) {
            R.layout.ludo_im_chat_conversation_emoji_self
        } else {
            R.layout.ludo_im_chat_conversation_emoji
        }
    }

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // Rows whose data is not an emoji message are left untouched.
        val msg = (data.value as? ChatMessageBase) ?: return
        val emojiMsg = (msg.getImpl() as? ChatMessageEmoji) ?: return
        if (isSelf) {
            // 复用缓存在 itemView tag 中的 binding
            val tag = holder.itemView.getTag(ViewTagIds.VIEW_BINDING_TAG)
            val myBinding = if (tag is LudoImChatConversationEmojiSelfBinding) {
                tag
            } else {
                ViewBindingCreator.bind(holder.itemView, SelfEmojiBinder).also {
                    holder.itemView.setTag(ViewTagIds.VIEW_BINDING_TAG, it)
                }
            }
            setAvatar(
                myBinding.userAvatar, msg.senderId)
            loadEmoji(myBinding.emojiImage, emojiMsg.symbol)
            bindSendingStatus(myBinding.sendingStatus.root, msg)
        } else {
            val tag = holder.itemView.getTag(ViewTagIds.VIEW_BINDING_TAG)
            val otherBinding = if (tag is LudoImChatConversationEmojiBinding) {
                tag
            } else {
                ViewBindingCreator.bind(holder.itemView, EmojiBinder).also {
                    holder.itemView.setTag(ViewTagIds.VIEW_BINDING_TAG, it)
                }
            }
            setAvatar(
                otherBinding.userAvatar, msg.senderId)
            loadEmoji(otherBinding.emojiIcon, emojiMsg.symbol)

            (msg as? ChatMessageBaseImpl)?.let { bindGemView(otherBinding.earnMoneyLayout, it) }
        }
    }

    /**
     * The symbol is mapped to a drawable resource by the registry before loading.
     */
    fun loadEmoji(ivEmoji: ImageView, symbol: String) {
        GlideImageLoader
            .load(
                ivEmoji, EmojiRegistry.getDrawableRes(symbol)
            )
    }

}
