/*
 * Creates the received-side emoji row binding from an already inflated view, for use with
 * ViewBindingCreator.
 */
package app.chat.item

import android.view.View
import app.viewbinding.BindingFactory
import app.ui.binding2.ConversationEmojiBinding as LudoImChatConversationEmojiBinding

object EmojiBinder : BindingFactory<LudoImChatConversationEmojiBinding> {

    override fun create(
        view: View
    ): LudoImChatConversationEmojiBinding {
        return LudoImChatConversationEmojiBinding.bind(
            view
        )
    }
}
