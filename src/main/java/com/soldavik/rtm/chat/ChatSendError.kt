package com.soldavik.rtm.chat

import app.chat2.LocaleHelper
import app.chat2.Localizer
import app.json2.jsonObjectNotEmpty
import org.json.JSONObject
import java.util.Locale

/**
 * Error raised when a chat send operation fails. Contains an optional client-facing message.
 */
open class ChatSendError @JvmOverloads constructor(
    errorCode: Int,
    message: String,
    val clientMessage: JSONObject? = null,
) : ChatError(errorCode, message) {

    /**
     * Returns the localized client message for the given locale, defaulting to the current one
     */
    fun getLocalizedClientMessage(locale: Locale = LocaleHelper.currentLocale()): String? {
        // Only the language part of the locale is passed on, so regional variants of one language
        // share a lookup.
        return Localizer.localize(
            locale.language,
            clientMessage
        )
    }

    /**
     * Returns true if the error contains a non-empty client message
     */
    fun hasValidClientMessage(): Boolean {
        return clientMessage != null && clientMessage.jsonObjectNotEmpty()
    }

    /**
     * Adds the client message to the output; it prints as null when none was given.
     */
    override fun toString(): String {
        return "ChatSendError code ${errorCode} $message $clientMessage"
    }
}
