/*
 * Abstract message view over a raw store object: its JSON is pulled from raw on first read and
 * cached, and the payload, type checks and review status are all derived from that cached JSON.
 * Subclasses supply the type string and summary, and the localized description falls back to the
 * summary.
 */
package app.chat.message

import app.chat2.LocaleHelper
import java.util.Locale
import org.json.JSONObject

/**
 * Base class for chat messages.
 */
abstract class ChatMessage(
    var raw: ChatMessageBase?
) {
    var json: JSONObject? = null
        get() {
            if(field == null) {
                field = raw?.json
            }

            return field
        }

    val isText:Boolean
        get() = (this is ChatMessageText)

    val isEmoji:Boolean
        get() = (this is ChatMessageEmoji)

    abstract fun getType():String

    open fun toJson():JSONObject? {
        return json
    }

    open fun prepare() {

    }

    val payload : JSONObject?
        get() {
            return json?.optJSONObject("payload")
        }

    val isMedia: Boolean
        get() = (this is ChatMessageUnknown)

    abstract fun getSummary(): String
    open fun getLocalizedDescription(locale: Locale = LocaleHelper.currentLocale()): String = getSummary()

    fun isReviewRejected(): Boolean {
        val review = json?.optString("review_result")
        // A missing or empty review_result, or any casing of "pass", counts as not rejected, so
        // only a present non-pass value rejects.
        return !review.isNullOrEmpty() && !"pass".equals(review, ignoreCase = true)
    }
}
