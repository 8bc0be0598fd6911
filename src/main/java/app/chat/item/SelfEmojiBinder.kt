package app.chat.item

import android.view.View
import app.viewbinding.BindingFactory
import binding.LudoImChatConversationEmojiSelfBinding

/**
 * Creates the binding for the self emoji layout, used when no cached binding is on the itemView
 * tag.
 */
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
