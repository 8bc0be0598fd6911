/*
 * Wraps an official notice chat message and reads its fields from the "payload" object of the
 * message JSON. A field may be a plain string or a JSONObject of translations that LocalizedText
 * resolves for a locale. The summary is the localized text.
 */
package chat

import app.chat.message.ChatMessage
import app.chat.message.ChatMessageBaseImpl
import app.locale.LocalizedText
import org.json.JSONObject
import java.util.Locale

class OfficialNoticeMessage(msg: ChatMessageBaseImpl?)
    : ChatMessage(msg) {

    private val type = "official_notice"

    override fun getType() = type
    fun getTitle(): String {
        return getPayloadString("title", getLocale()) ?: ""
    }
    fun getText(): String {
        return getLocalizedText()
    }
    fun getJumpUrls(): String? {
        return getPayloadString("jump_urls", getLocale())
    }

    fun getLocalizedText(locale: Locale = getLocale()) : String {
        var result: String? = null
        // Text is read only when the JSON "type" equals "official_notice"; otherwise "" is
        // returned.
        json?.let { json ->
            if(type == json.optString("type")) {
                json.optJSONObject("payload")?.let { payload ->
                    // 优先使用多语言文本，没有时使用 text
                    result = payload.optJSONObject("text_trans")?.let {
                        LocalizedText(it).getLocalizedText(locale).takeUnless { text ->
                            text.isNullOrEmpty()
                        }
                    } ?: payload.optString("text")
                }
            }
        }

        return result ?: ""
    }

    fun getPictureUrl(): String? {
        json?.let { json ->
            json.optJSONObject("payload")?.let { payload ->
                return payload.optString("picture_url")
            }
        }
        return null
    }

    fun getPayloadString(name: String, locale: Locale = getLocale()): String? {
        json?.let { json ->
            json.optJSONObject("payload")?.let { payload ->
                val obj = payload.opt(name)
                // Values of other types, such as numbers, give null.
                if (obj is JSONObject) {
                    return LocalizedText(obj).getLocalizedText(locale)
                } else if(obj is String) {
                    return obj
                }
            }
        }
        return null
    }

    override fun getSummary(): String {
        return getText()
    }

    override fun toString(): String {
        return "ChatOfficialNotice(type='$type')"
    }
}
