/*
 * Renders a chat row for a gift message, using the constructor flag to pick the sender's or the
 * recipient's layout and binding. bind unwraps the row's message and prepares the gift content. It
 * then fills the gift icon, the "name X count" label, the avatar and an action button through the
 * helper methods. Own rows also bind a sending status, while received rows bind a gem view when
 * the message is a ChatMessageBaseImpl. The companion holds one shared instance per side.
 */
package app.chat.item

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import chat.GiftMessage
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBaseImpl
import app.viewbinding.withViewBinding
import app.ui.binding2.ChatGiftBinding as LudoImChatConversationGiftBinding
import app.ui.binding2.ConversationGiftSelfBinding as LudoImChatConversationGiftSelfBinding
import com.bumptech.glide.Glide
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import ui.list.item.DataModel
import viewholder.BaseViewHolder

@Suppress("SetTextI18n")
class GiftChatItem(
    private val self: Boolean
) : ChatGemItem() {

    override val isSelf: Boolean get() = self
    /**
     * The layout must match the binding class bind uses for the same flag, or the generated bind
     * call will not find its views.
     */
    override val layoutId: Int
        get() = if (self) {
            R.layout.ludo_im_chat_conversation_gift_self
        } else {
            R.layout.ludo_im_chat_conversation_gift
        }

    override fun bind(
        holder: BaseViewHolder<DataModel<*>>,
        data: DataModel<*>,
        position: Int
    ) {
        // Rows whose value is not a ChatMessageBase wrapping a GiftMessage are left unbound, so
        // the recycled view keeps whatever it showed before.
        val msg = data.value as? ChatMessageBase ?: return
        val content = msg.getImpl() as? GiftMessage ?: return
        // prepare runs on every bind, before gift is read.
        content.prepare()
        val gift = content.gift

        if (self) {
            val binding = holder.withViewBinding(LudoImChatConversationGiftSelfBinding::bind)

            loadGiftIcon(binding.ivGift, gift?.giftImg)
            bindGiftName(binding.tvGiftName, gift?.getDisplayName(), gift?.giftNum)
            setAvatar(
                binding.userAvatar, msg.senderId)
            bindSendingStatus(binding.sendingStatus.root, msg)
            bindSendButton(binding.tvSendMore, content, msg.sendState.canResend)
        } else {
            val binding = holder.withViewBinding(LudoImChatConversationGiftBinding::bind)

            loadGiftIcon(binding.giftIcon, gift?.giftImg)
            bindGiftName(binding.giftName, gift?.getDisplayName(), gift?.giftNum)
            setAvatar(
                binding.userAvatar, msg.senderId)

            bindSendButton(binding.sendBackText, content, true)
            (msg as? ChatMessageBaseImpl)?.let { bindGemView(binding.earnMoneyLayout, it) }
        }
    }

    fun bindSendButton(
        button: View,
        content: GiftMessage,
        show: Boolean
    ) {
        // Without a gift the button gets no click listener from this call.
        if (content.gift == null) {
            return
        }
        button.setOnClickListener { v ->
            val ctx = v.context as? ImChatActivity ?: return@setOnClickListener
            ctx.showGiftDialog()
        }
    }

    fun loadGiftIcon(iv: ImageView?, icon: String?) {
        if (iv == null) {
            return
        }
        // A null icon string is still handed to Glide.
        Glide.with(iv.context).load(icon).into(iv)
    }

    @SuppressLint("SetTextI18n")
    fun bindGiftName(tv: TextView, name: String?, count: Int? = 1) {
        // For example, name "Rose" and count 3 give "Rose   X3". A null name or count is printed
        // as "null", and the default of 1 applies only when count is omitted.
        tv.text = "$name   X${count}"
    }

    companion object {
        /**
         * Only SELF is exposed as a static field to Java; OTHER is reached through Companion.
         */
        @JvmStatic
        val SELF = GiftChatItem(true)

        val OTHER = GiftChatItem(false)
    }
}
