/*
 * Defines the message contract used by chat rows: stored payload bytes are read and written
 * through readBytes and writeBytes, and json parses them into a cached JSONObject that setJson
 * replaces. Time, status, identity and flag values are abstract, and three nested state objects
 * group the send, read and attribute operations that subclasses back with a store.
 */
package app.chat.message

import org.json.JSONObject

abstract class ChatMessageBase {
    /**
     * Holds the last parsed or assigned payload; null means the next json read parses the bytes
     * again.
     */
    var cachedJson: JSONObject? = null

    // Parsed lazily from the stored payload bytes.
    val json: JSONObject?
        get() {
            // A failed parse leaves the cache null, so every later read retries; missing bytes or
            // an empty string also give null.
            if (cachedJson == null) {
                val bytes = readBytes()
                if (bytes != null) {
                    val str = bytes.toString(Charsets.UTF_8)
                    if (str.isNotEmpty()) {
                        try {
                            cachedJson = JSONObject(str)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            return cachedJson
        }

    abstract val status: Int

    abstract val createTime: Long

    abstract val updateTime: Long

    abstract val sortTime: Long

    /**
     * An empty uid never matches, so a message with an empty senderId is not reported as sent by
     * an empty uid.
     */
    fun isSentBy(uid: String): Boolean = senderId == uid && uid.isNotEmpty()

    fun isReceivedBy(uid: String): Boolean = recipientId == uid && uid.isNotEmpty()

    /**
     * A null value is stored as empty bytes, which the json getter turns back into null.
     */
    fun setJson(value: JSONObject?) {
        cachedJson = value
        val data = (value?.toString() ?: "").toByteArray(Charsets.UTF_8)
        writeBytes(data)
    }

    abstract val errorCode: Int

    abstract val progress: Double

    abstract val mediaUrl: String?

    abstract val sendState: SendState

    abstract fun readBytes(): ByteArray?

    abstract fun writeBytes(bytes: ByteArray?)

    abstract val readState: ReadState

    abstract val attributes: Attributes

    abstract val senderId: String

    abstract val recipientId: String

    abstract val isHidden: Boolean

    abstract val isPending: Boolean

    abstract fun markSent()

    abstract fun markRead()

    abstract fun getImpl(): ChatMessage?

    abstract class SendState {
        abstract val isResending: Boolean
        abstract val canCancel: Boolean
        abstract val isAutoResendPending: Boolean
        abstract val canResend: Boolean
        abstract val shouldShowResend: Boolean
        abstract fun setAutoResend(value: Boolean)
        // The chat rows ask the send state in these forms: sending while a send is in flight,
        // failed once a resend is offered, read once the peer's read flag is set.
        open fun isSending(): Boolean = isResending
        open fun isFailed(): Boolean = shouldShowResend
        open fun isRead(): Boolean = false
        // Goes through isSending, so a subclass override of isSending also changes this property.
        val isSendingState: Boolean get() = isSending()
    }

    abstract class ReadState {
        abstract fun markReadRequested()
        abstract fun setRead(value: Boolean)
    }

    abstract class Attributes {
        abstract fun load()
        abstract fun update(mutate: (JSONObject) -> Unit)
        abstract fun hasAttribute(key: String?): Boolean
        abstract fun getBoolean(key: String?, default: Boolean): Boolean
        abstract fun getInt(key: String?, default: Int): Int
        abstract fun getLong(key: String?, default: Long): Long
        abstract fun getDouble(key: String?, default: Double): Double
        abstract fun getString(key: String?, default: String): String
        abstract fun getRaw(key: String?): Any?
        abstract fun setHidden(value: Boolean)
        abstract val isVoiceConsult: Boolean
    }
}
