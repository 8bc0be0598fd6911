/*
 * Renders plain text chat messages, with one shared instance for the user's own messages and one
 * for the other party's. bind reuses the view binding cached in the row's tag or creates and
 * stores it, then sets the avatar and localized text. Own rows also show a sending status, while
 * incoming rows get the gem view and link spans on the moderation view. layoutId and the binding
 * factory must pick the same side's layout.
 */
package app.chat.item

import android.view.View
import android.widget.TextView
import app.viewbinding.BindingFactory
import app.viewbinding.ViewBindingCreator
// (getLocalizedText is TextMessageSender's own member; the import of a top-level chat.getLocalizedText was dropped)
import com.soldavik.android.R
import app.ui.binding2.ConversationTextBinding as LagoImChatConversationTextBinding
import app.ui.binding2.ConversationTextSelfBinding as LagoImChatConversationTextSelfBinding
import app.chat.message.TextMessageSender as ChatTextMessage
import res.ids.ViewTagIds.BINDING_TAG
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class TextMessageItem(override val isSelf: Boolean) : ChatGemItem() {

    companion object {

        @JvmStatic
        fun getSelf(): TextMessageItem {
            return SELF_INSTANCE
        }

        fun getOther(): TextMessageItem {
            return OTHER_INSTANCE
        }


        /**
         * Shared per side, so the list binds every text row of that side with one of these two
         * objects.
         */
        private val SELF_INSTANCE =
            TextMessageItem(true)
        private val OTHER_INSTANCE =
            TextMessageItem(false)
    }


    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // Only TextMessageSender values are bound; any other data leaves the row as it was.
        val im = data.value as? ChatTextMessage ?: return

        if (isSelf) {
            holder.itemView.apply {
                // A tag holding a different binding type fails the cast, so a new binding is
                // created and overwrites it.
                val vb = (getTag(BINDING_TAG) as? LagoImChatConversationTextSelfBinding)
                    ?: ViewBindingCreator.bind(
                        this,
                        SELF_BINDING
                    ).also {
                        setTag(BINDING_TAG, it)
                    }

                vb.userAvatar.setAvatarUrl(im.senderId)

                vb.conversation.setMessageText(im.getLocalizedText())
                bindSendingStatus(vb.sendingStatus.root, im)
            }
        } else {
            holder.itemView.apply {
                val vb = (getTag(BINDING_TAG) as? LagoImChatConversationTextBinding)
                    ?: ViewBindingCreator.bind(
                        this,
                        BINDING
                    ).also {
                        holder.itemView.setTag(BINDING_TAG, it)
                    }

                vb.userAvatar.setAvatarUrl(im.senderId)

                vb.tvConversation.setMessageText(im.getLocalizedText())
                bindGemView(vb.layoutEarnMoney, im)
                applyLinkSpans(vb.moderation, im)
            }
        }
    }

    override val layoutId: Int
        get() = if (isSelf) {
            R.layout.lago_im_chat_conversation_text_self
        } else {
            R.layout.lago_im_chat_conversation_text
        }

    /**
     * Member extension, callable only inside this class; it sets the text as given, with no
     * formatting.
     */
    fun TextView.setMessageText(
        message: String
    ) {
        text = message
    }

    /**
     * Factories passed to ViewBindingCreator to bind a row view to its generated binding class.
     */
    private object SELF_BINDING : BindingFactory<LagoImChatConversationTextSelfBinding> {
        override fun create(view: View): LagoImChatConversationTextSelfBinding {
            return LagoImChatConversationTextSelfBinding.bind(view)
        }
    }

    private object BINDING : BindingFactory<LagoImChatConversationTextBinding> {
        override fun create(view: View): LagoImChatConversationTextBinding {
            return LagoImChatConversationTextBinding.bind(view)
        }
    }
}
