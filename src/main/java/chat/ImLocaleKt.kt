package chat

import app.context.AppContextHolder
import app.chat.message.ChatMessageText
import app.chat.message.TextMessageSender
import app.language.LanguageUtils
import java.util.Locale

/**
 * Returns the preferred locale for resolving localized content.
 */
fun getLocale(): Locale = resolveLocale()

/**
 * Picks the text variant for the app's current language rather than the device default.
 */
fun ChatMessageText.localizedText(): String {
    val preferredLocale = resolveLocale()

    return textFor(preferredLocale)
}

/**
 * Resolves the locale that should be used to pick localized message copy.
 */
fun resolveLocale(): Locale {
    return LanguageUtils.resolveLocale(AppContextHolder.getApplicationContext())
}

/**
 * Returns the localized text of the wrapped message.
 */
fun TextMessageSender.localizedText(): String {
    return this.getImpl().localizedText()
}

/**
 * Extracts the strategy message id from a message payload.
 */
fun ChatMessageText.strategyMsgTextId(): String? {
    // optString yields an empty string, not null, when the key is absent, so callers must check
    // for emptiness as well as null.
    val messageObj = this.payload ?: return null
    return messageObj.optString("strategymsg_text_id")
}
