/*
 * Wraps a rich text chat message whose payload holds a sender field and a "data" map of
 * RichTextBean entries. Each accessor catches exceptions and returns null, the map built so far,
 * or an empty string.
 */
package chat

import app.chat.message.ChatMessage
import app.chat.message.ChatMessageBaseImpl
import app.json.JsonUtils
import app.reward.RichTextBean
import app.language.LanguageUtils
import org.json.JSONObject
import update.LocalizedText as MultiLanguageText

class RichTextMessage(msg: ChatMessageBaseImpl?)
    : ChatMessage(msg) {
    private val type = "rich_text_message"

    override fun getType() = type
    fun getFrom(): String? {
        return try {
            val payload: JSONObject? = this.payload
            payload?.getString("from")
        } catch (e: Exception) {
            null
        }
    }

    fun parseDataMap(): Map<String, RichTextBean> {
        val dataMap = mutableMapOf<String, RichTextBean>()
        return try {
            val payloadObj: JSONObject? = payload
            // "data" is read as a string of JSON; when it is missing, JSONObject("") throws and
            // the empty map is returned.
            val dataKeyVal = payloadObj?.optString("data") ?: ""
            val dataObj = JSONObject(dataKeyVal)
            val keysItr = dataObj.keys()
            while (keysItr.hasNext()) {
                val key = keysItr.next()
                val valString = dataObj.getString(key) ?: ""
                val richBean = JsonUtils.fromJson2(valString, RichTextBean::class.java)
                // Entries for which JsonUtils.fromJson2 returns null are skipped.
                if (richBean != null) {
                    dataMap[key] = richBean
                }
            }

            dataMap
        } catch (e: Exception) {
            // The map is filled in place, so a failure midway keeps the entries parsed before it.
            dataMap
        }
    }

    override fun getSummary(): String {
        return try {
            (payload?.optJSONObject("data")?.optString("description_msg") ?: "").let {
                // description_msg is resolved for the current language code through
                // MultiLanguageText.
                MultiLanguageText(it).getText(LanguageUtils.getCurrentLanguageCode())
            }
        } catch (e: Exception) {
            ""
        }
    }
}
