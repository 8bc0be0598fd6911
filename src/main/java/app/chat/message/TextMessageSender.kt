/*
 * Stored text message that wraps itself in a ChatMessageText view: markSent builds and prepares
 * that view from the current JSON, getImpl creates it on first use, and markRead sets the view's
 * JSON type to text and writes it as UTF-8 bytes.
 */
package app.chat.message

import app.chat.db.RtmChatData
import app.chat2.LocaleHelper
import java.util.Locale

class TextMessageSender(store: RtmChatData?) : ChatMessageBaseImpl(store) {

    private var message : ChatMessageText? = null

    override fun markSent() {
        val r = ChatMessageText(this)
        // The view shares this message's JSON object instead of reading it again from the store.
        r.json = this.json
        r.prepare()

        this.message = r
    }

    val text : String
        get() = getImpl().textFor()

    override fun getImpl(): ChatMessageText {
        if(this.message == null) {
            this.markSent()
        }

        return this.message ?: ChatMessageText(this)
    }

    fun getLocalizedText(locale: Locale = LocaleHelper.currentLocale()): String = getImpl().textFor(locale)

    override fun markRead(){
        val onlineContent = getImpl().toJson()
        onlineContent.put("type",MessageType.TEXT)
        // The view gets the rewritten JSON before the bytes are written, so later reads see type
        // text.
        message?.json = onlineContent

        val buffer = onlineContent.toString().toByteArray(Charsets.UTF_8)
        writeBytes(buffer)
    }
}
