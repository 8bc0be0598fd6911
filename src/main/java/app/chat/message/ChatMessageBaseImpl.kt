/*
 * Backs the message contract with a stored chat row: each property reads a field of the store and
 * falls back to 0, empty or false when the store is null. The send, read and attribute holders are
 * inner objects created once per message; they reach the store through the outer property on each
 * call, so reassigning store redirects their flag reads and writes. Send progress combines an
 * in-memory resending flag with the store's send and read flags, and attributes are a lazily
 * loaded JSON object that is written back through the store on each update.
 */
package app.chat.message

import app.chat.db.RtmChatData
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

abstract class ChatMessageBaseImpl(store: RtmChatData? = null) : ChatMessageBase() {
    var store: RtmChatData? = store

    override val status: Int
        get() = store?.statusValue ?: 0

    override val createTime: Long
        get() = store?.profitExpireDurationValue ?: 0L

    /**
     * Prefers the server-received timestamp; a value of 0 means none was recorded, so the
     * insertion timestamp is used instead.
     */
    override val updateTime: Long
        get() {
            val server = store?.serverReceivedTsValue ?: 0L
            return if (server == 0L) {
                store?.insertedTsValue ?: 0L
            } else {
                server
            }
        }

    override val sortTime: Long
        get() {
            val server = store?.serverReceivedTsValue ?: 0L
            return if (server == 0L) {
                store?.insertedTsValue ?: 0L
            } else {
                server
            }
        }

    override val errorCode: Int
        get() = store?.payFreeValue ?: 0

    override val progress: Double
        get() = store?.profitValue ?: 0.0

    /**
     * Uses the server message id once it is non-empty, otherwise the client id; with no store this
     * is null.
     */
    override val mediaUrl: String?
        get() = if (store?.serverMsgId.isNullOrEmpty()) {
            store?.clientMsgId
        } else {
            store?.serverMsgId
        }

    val sendStateHolder = SendStateImpl()
    override val sendState: SendStateImpl
        get() = sendStateHolder

    override fun readBytes(): ByteArray? = store?.payload

    override fun writeBytes(bytes: ByteArray?) {
        store?.payload = bytes
    }

    val readStateHolder = ReadStateImpl()
    override val readState: ReadState
        get() = readStateHolder

    val attributesHolder = AttributesImpl()
    override val attributes: Attributes
        get() = attributesHolder

    override val senderId: String
        get() = store?.userFrom ?: ""

    /**
     * Two wrappers are equal when they have the same runtime class and equal stores, including two
     * wrappers whose store is null; hashCode follows the same store.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return (other as ChatMessageBaseImpl).store == store
    }

    override fun hashCode(): Int {
        return store?.hashCode() ?: 0
    }

    override val recipientId: String
        get() = store?.userTo ?: ""

    override val isHidden: Boolean
        get() = store?.isOutgoing() ?: false

    override val isPending: Boolean
        get() = store?.isIncoming() ?: false

    abstract override fun markSent()

    abstract override fun markRead()

    abstract override fun getImpl(): ChatMessage?

    inner class SendStateImpl : SendState() {
        // Set only while a resend is in flight; markResendPending, clearResendPending and
        // onResendResult all clear it, and only setResendPending sets it.
        val resendPending = AtomicBoolean(false)

        override val canResend: Boolean
            get() = attributes.getBoolean("auto_resend", false)

        override val isAutoResendPending: Boolean
            get() {
                if (isResending) return false
                if (!isPending) return false
                // Waiting is reported only when the send flag is 1, which markResendPending sets;
                // clearResendPending sets it to 0, which ends the wait.
                return store?.sendFlagsValue == 1
            }

        override val isResending: Boolean
            get() = resendPending.get()

        fun markResendPending() {
            resendPending.set(false)
            store?.sendFlags = 1
        }

        fun setResendPending() {
            resendPending.set(true)
        }

        fun clearResendPending() {
            resendPending.set(false)
            store?.sendFlags = 0
        }

        override val shouldShowResend: Boolean
            get() {
                // Requires the wait reported by isAutoResendPending and a read flag other than 0;
                // with no store isPending is false, so this returns false.
                if (!isAutoResendPending) return false
                return store?.readFlagsValue != 0
            }

        override fun isRead(): Boolean = isHidden && store?.readFlagsValue == 1

        // True only when nothing is resending, isPending holds and no automatic resend is waiting
        // on send flag 1.
        override val canCancel: Boolean
            get() = !isResending && isPending && !isAutoResendPending

        override fun setAutoResend(value: Boolean) {
            attributes.update { it.put("auto_resend", value) }
        }

        // Success sets send flag 0, ending any wait; failure sets send flag 1, so
        // isAutoResendPending can report a wait again.
        fun onResendResult(success: Boolean) {
            resendPending.set(false)
            if (success) {
                clearResendPending()
            } else {
                markResendPending()
            }
        }
    }

    inner class ReadStateImpl : ReadState() {
        override fun markReadRequested() {
            store?.readFlags = 1
        }

        override fun setRead(value: Boolean) {
            attributes.update { it.put("consult_voice", value) }
        }
    }

    inner class AttributesImpl : Attributes() {
        var jsonAttrs: JSONObject? = null

        override fun hasAttribute(key: String?): Boolean = attrs.has(key)

        /**
         * Mutates the cached object, merges it into the store, then reloads from the store so the
         * cache reflects the merged result; without a store, or if the store returns null, the
         * mutated object is kept.
         */
        override fun update(mutate: (JSONObject) -> Unit) {
            val attrs = attrs
            mutate(attrs)
            jsonAttrs = attrs
            store?.mergeExtAttrs(attrs)
            jsonAttrs = store?.getExtAttrsJson() ?: attrs
        }

        override fun setHidden(value: Boolean) {
            store?.messageBizType = if (value) 1 else 0
        }

        override fun load() {
            jsonAttrs = store?.getExtAttrsJson() ?: JSONObject()
        }

        fun ensureJson(): JSONObject? {
            if (jsonAttrs == null) {
                jsonAttrs = store?.getExtAttrsJson() ?: JSONObject()
            }
            return jsonAttrs
        }

        val attrs: JSONObject
            get() = ensureJson() ?: JSONObject()

        override fun getBoolean(key: String?, default: Boolean): Boolean = attrs.optBoolean(key, default)

        override fun getInt(key: String?, default: Int): Int = attrs.optInt(key, default)

        override fun getLong(key: String?, default: Long): Long = attrs.optLong(key, default)

        override fun getDouble(key: String?, default: Double): Double = attrs.optDouble(key, default)

        override fun getString(key: String?, default: String): String = attrs.optString(key, default)

        override fun getRaw(key: String?): Any? = attrs.opt(key)

        override val isVoiceConsult: Boolean
            get() = store?.messageBizTypeValue == 1
    }
}
