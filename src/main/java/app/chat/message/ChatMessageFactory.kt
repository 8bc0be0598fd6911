/*
 * Maps stored rows to message wrappers by row type, and JSON payloads to typed messages by their
 * type field. Typed classes are found in a concurrent registry, seeded with text and emoji, and
 * built by reflection through a constructor that takes a ChatMessageBaseImpl.
 */
package app.chat.message

import app.chat.db.RtmChatData
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object ChatMessageFactory {
    var typeRegistry: ConcurrentHashMap<String, Class<out ChatMessage>> = ConcurrentHashMap()

    init {
        registerType("text", ChatMessageText::class.java)
        registerType("emoji", ChatMessageEmoji::class.java)
    }

    @JvmStatic
    fun createImpl(data: RtmChatData): ChatMessageImpl = ChatMessageImpl(data)

    @JvmStatic
    fun createAttachment(data: RtmChatData): TextMessageSender = TextMessageSender(data)

    @JvmStatic
    fun createFromStore(data: RtmChatData): ChatMessageBaseImpl? {
        // Row type 1 gives a TextMessageSender and 2 a ChatMessageImpl; any other value gives
        // null.
        return when (data.messageTypeValue) {
            1 -> createAttachment(data)
            2 -> createImpl(data)
            else -> null
        }
    }

    @JvmStatic
    fun create(json: JSONObject?, msg: ChatMessageBaseImpl? = null): ChatMessage {
        val type = json?.optString("type")
        val clazz = if (type.isNullOrEmpty()) null else typeRegistry[type]
        if (clazz != null) {
            // A missing constructor or one that throws is swallowed here, and the fixed mapping
            // below is used instead.
            runCatching {
                val ctor = clazz.getConstructor(ChatMessageBaseImpl::class.java)
                (ctor?.newInstance(msg) as? ChatMessage)?.let { return it }
            }
        }
        return when (type) {
            "text" -> ChatMessageText(msg)
            "emoji" -> ChatMessageEmoji(msg)
            else -> ChatMessageUnknown(msg)
        }
    }

    @JvmStatic
    fun registerType(type: String, clazz: Class<out ChatMessage>) {
        if (type.isEmpty()) return
        typeRegistry[type] = clazz
    }
}
