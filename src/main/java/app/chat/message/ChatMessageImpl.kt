/*
 * Adds a lazily built typed message to the stored wrapper: getImpl builds it on first use through
 * markSent from the current payload JSON, and markRead serializes it back into the payload bytes.
 */
package app.chat.message

import app.chat.db.RtmChatData
import org.json.JSONObject

open class ChatMessageImpl(store: RtmChatData?) : ChatMessageBaseImpl(store) {
    @JvmField
    var impl: ChatMessage? = null

    override fun markSent() {
        val data = ChatMessageFactory.create(json, this)
        data.json = json
        data.prepare()
        impl = data
    }

    override fun markRead() {
        val json = getImpl()?.toJson() ?: JSONObject()
        getImpl()?.json = json
        writeBytes(json.toString().toByteArray(Charsets.UTF_8))
    }

    override fun getImpl(): ChatMessage? {
        if (this.impl == null) {
            markSent()
        }
        return this.impl
    }
}
