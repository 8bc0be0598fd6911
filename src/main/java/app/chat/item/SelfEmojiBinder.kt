/*
 * Creates the own-side emoji row binding from an already inflated view, used by EmojiChatItem when
 * isSelf is true.
 */
package app.chat.item

import android.view.View
import app.viewbinding.BindingFactory
import app.ui.binding2.ChatConversationEmojiSelfBinding as LudoImChatConversationEmojiSelfBinding

object SelfEmojiBinder :
    BindingFactory<LudoImChatConversationEmojiSelfBinding> {

    override fun create(
        view: View
    ): LudoImChatConversationEmojiSelfBinding {
        return LudoImChatConversationEmojiSelfBinding.bind(
            view
        )
    }
}
