/*
 * Renders an official notice row in a chat list, or a plain text line when the message is a text
 * message. bind reuses the binding cached in the row's tag and dispatches on the message's
 * implementation type. Only the notice path stores the message in content, which openLink reads
 * when the card or picture is tapped, opening the notice's jump url as a deep link. Self and other
 * sides use the same layout.
 */
package app.chat.item

import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.common.Navigator
import app.image3.ImageLoader
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageText
import app.uri.toUri
import app.ui.binding2.LagoImChatConversationOfficialNoticeBinding
import app.viewbinding.ViewBindings
import viewholder.BaseViewHolder
import ui.list.item.DataModel
import res.ids.ViewTagIds
import chat.OfficialNoticeMessage
import com.soldavik.android.R

// The notice binding names its text views conversation/conversationTitle
class OfficialNoticeItem(override val isSelf: Boolean) : ChatGemItem() {

    /**
     * Set only by bindContent and cleared by the other paths, so tapping a row that shows no
     * notice opens nothing; every row bound on this instance shares it.
     */
    var content: OfficialNoticeMessage? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        val message = data.value as? ChatMessageBase
        val messageImpl = message?.getImpl()
        val binding = holder.itemView.getTag(ViewTagIds.VIEW_BINDING) as? LagoImChatConversationOfficialNoticeBinding
            ?: ViewBindings.bind(holder.itemView, LagoImChatConversationOfficialNoticeBinding::bind).apply {
                holder.itemView.setTag(ViewTagIds.VIEW_BINDING, this)
            }
        // Each branch sets the visibility of the text views and picture container explicitly,
        // since a recycled row may have shown another message type.
        when (messageImpl) {
            is OfficialNoticeMessage -> {
                bindContent(messageImpl, binding)
            }

            is ChatMessageText -> {
                bindSystemMessage(messageImpl, binding)
            }

            else -> {
                // Unknown types, including a null message, show an empty text line and nothing
                // else.
                binding.pictureContainer.isGone = true
                binding.conversationTitle.isGone = true
                binding.conversation.isVisible = true
                binding.conversation.text = ""
                content = null
            }
        }
    }

    private fun bindContent(
        content: OfficialNoticeMessage,
        binding: LagoImChatConversationOfficialNoticeBinding
    ) {
        this.content = content
        // The card and the picture both open the same link.
        binding.cardView.setOnClickListener { openLink(it) }
        binding.pictureContainer.setOnClickListener { openLink(it) }

        val imgPicUrl = content.getPictureUrl()
        // A null or empty picture url hides the picture container; otherwise the image is loaded
        // from the url.
        if (imgPicUrl.isNullOrEmpty()) {
            binding.pictureContainer.isGone = true
        } else {
            binding.pictureContainer.isVisible = true
            ImageLoader.loadWithKey(binding.picture, imgPicUrl)
        }

        setTextOrHide(binding.conversation, content.getText())
        setTextOrHide(binding.conversationTitle, content.getTitle())
    }

    private fun setTextOrHide(view: TextView, text: String?) {
        // Null or empty text hides the view, and the text is still assigned so stale text is
        // cleared.
        view.isGone = text.isNullOrEmpty()
        view.text = text
    }

    private fun bindSystemMessage(
        content: ChatMessageText,
        binding: LagoImChatConversationOfficialNoticeBinding
    ) {
        // Clearing content and both click listeners keeps a recycled view from opening a previous
        // notice's link.
        this.content = null
        binding.cardView.setOnClickListener(null)
        binding.pictureContainer.setOnClickListener(null)
        binding.pictureContainer.isGone = true
        binding.conversationTitle.isGone = true
        binding.conversation.isVisible = true
        binding.conversation.text = content.textFor()
    }

    private fun openLink(view: View) {
        val jumpUrl = content?.getJumpUrls()
        // Nothing happens when the notice has no jump url.
        if (jumpUrl.isNullOrEmpty()) {
            return
        }
        Navigator.openDeepLink(view.context, jumpUrl.toUri())
    }

    /**
     * Both sides resolve to the same layout.
     */
    override val layoutId: Int get() {
        return if (isSelf) {
            R.layout.lago_im_chat_conversation_official_notice
        } else {
            R.layout.lago_im_chat_conversation_official_notice
        }
    }

    fun isSelfRow(): Boolean {
        return isSelf
    }

    /**
     * Two shared instances, one per flag, returned by getSelf and getOther.
     */
    companion object {
        @JvmField
        val selfItem = OfficialNoticeItem(true)

        @JvmField
        val otherItem = OfficialNoticeItem(false)

        fun getOther(): OfficialNoticeItem {
            return otherItem
        }

        @JvmStatic
        fun getSelf(): OfficialNoticeItem {
            return selfItem
        }
    }
}
