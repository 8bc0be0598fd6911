package app.chat2

import app.chat3.ChatClient
import java.util.Locale

/**
 * The locale chat texts are shown in: the one set on the chat client, else the default.
 */
object LocaleHelper {
    @JvmStatic
    fun currentLocale(): Locale = ChatClient.getLocale()
}
