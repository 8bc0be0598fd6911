/*
 * Maps one chat message to a row of the Room table rtm_chat_data_v2 and gives helpers to build,
 * inspect and compare such rows. The companion factories turn JSON, text or raw bytes into
 * incoming messages, and each one keys the message by buildConversationId, so a pair of users
 * always gets the same chat_id whichever side is passed first. Extended attributes are stored as
 * UTF-8 JSON bytes and edited by parsing them, changing the object and writing the bytes back. An
 * in-memory set records whether send_flags was changed. Two messages count as the same by client
 * id first, then server id, then row id and account.
 */
package app.chat.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.json2.copyJsonInto
import org.json.JSONObject

/**
 * RTM 聊天消息实体：统一管理所有消息字段
 *
 * 核心设计：
 * 1. 各字段类型明确，使用 ByteArray?/String? 支持 null 与空串
 * 2. ts的定义（单位毫秒）为自1970年开始至今的毫秒数，同 System.currentTimeMillis()
 * 3. message_type: 1=文本消息（JSON格式），2=二进制消息
 * 4. 消息方向: 0 = outgoing 自己发出的消息; 1 = incoming 对方发来的消息
 */
@Entity(
    tableName = "rtm_chat_data_v2"
)
/**
 * insertedTs, serverReceivedTs, clientReceivedTs, userFrom, userTo and payload have no Kotlin
 * defaults, so every constructor call must pass them; the column defaultValue settings act only on
 * the SQL side. message_biz_type with default 0 and the nullable send_result match the columns
 * added by the 2→3 migration.
 */
data class RtmChatData(
    @PrimaryKey(autoGenerate = true) var _id: Int = 0,

    /**
     * 本地账户ID
     */
    @ColumnInfo(name = "store_account") var storeAccount: String = "UNSPECIFIED",

    /**
     * 消息的所属的聊天的唯一ID
     */
    @ColumnInfo(name = "chat_id", defaultValue = "'0'") var chatId: String = "0",

    /**
     * 本地插入时间（毫秒时间戳）
     */
    @ColumnInfo(name = "inserted_ts", defaultValue = "0") var insertedTs: Long,

    /**
     * 服务器收到消息的时间（毫秒时间戳）
     */
    @ColumnInfo(name = "server_received_ts", defaultValue = "0") var serverReceivedTs: Long,

    /**
     * 客户端收到消息的时间（毫秒时间戳，由客户端根据自己时间生成）
     */
    @ColumnInfo(name = "client_received_ts", defaultValue = "0") var clientReceivedTs: Long,

    /**
     * 消息类型：1=文本消息（JSON格式），2=二进制消息
     */
    @ColumnInfo(name = "message_type") var messageType: Int = 1,

    /**
     * 消息业务类型
     */
    @ColumnInfo(name = "message_biz_type", defaultValue = "0") var messageBizType: Int = 0,

    /**
     * 数据方向: 0 = outgoing 自己发出的消息; 1 = incoming 对方发来的消息
     */
    @ColumnInfo(name = "direction", defaultValue = "0") var direction: Int = 0,

    /**
     * 已读标记
     */
    @ColumnInfo(name = "read_flags", defaultValue = "0") var readFlags: Int = 0,

    /**
     * 发送标记
     */
    @ColumnInfo(name = "send_flags", defaultValue = "0") var sendFlags: Int = 0,

    /**
     * 发送结果
     */
    @ColumnInfo(name = "send_result") var sendResult: String? = "",

    /**
     * 发送者ID（可为空）
     */
    @ColumnInfo(name = "user_from") var userFrom: String?,

    /**
     * 接收者ID（可为空）
     */
    @ColumnInfo(name = "user_to") var userTo: String?,

    /**
     * 扩展属性（JSON 对象序列化为 UTF-8 字节数组）
     */
    @ColumnInfo(name = "ext_attrs") var ext_attrs: ByteArray? = null,

    /**
     * 消息内容字节数组
     * - message_type=1: 文本消息的 JSON 格式数据（UTF-8 编码）
     * - message_type=2: 二进制数据
     */
    @ColumnInfo(name = "payload") var payload: ByteArray?,

    /**
     * 本地发送消息ID
     */
    @ColumnInfo(name = "client_msg_id") var clientMsgId: String? = "",

    /**
     * 服务端消息ID
     */
    @ColumnInfo(name = "server_msg_id") var serverMsgId: String? = "",

    /**
     * 是否是付费消息
     */
    @ColumnInfo(name = "pay") var pay: Int = 0,

    /**
     * 付费消息是否免费
     */
    @ColumnInfo(name = "pay_free") var payFree: Int = 0,

    /**
     * 收益过期时长
     */
    @ColumnInfo(name = "profit_expire_dur") var profitExpireDuration: Long = 0,

    /**
     * 收益
     */
    @ColumnInfo(name = "profit") var profit: Double = 0.0,

    ) {

    companion object {
        /** Conversation id used to group one-to-one chat by unordered uid pair. */
        @JvmStatic
        fun normalizeConversationId(conversationId: String?): String {
            // Only an id with exactly two parts is reordered, for example "b-a" becomes "a-b".
            // "a-b-c" and "" are returned as they are, and null gives "-".
            val split = conversationId?.split("-")
            if (split?.size == 2) {
                return buildConversationId(split[0], split[1])
            }
            return conversationId ?: "-"
        }

        /**
         * The stored payload is the whole JSON object, not just an inner field. The message is
         * marked incoming (direction 1), and storeAccount is the sender uid.
         */
        @JvmStatic
        fun fromJson(data: JSONObject, targetUid: String, fromUid: String): RtmChatData {
            // If create_time is missing, the current time is used, and both insertedTs and
            // clientReceivedTs take this value.
            val insertedTs = data.optLong("create_time", System.currentTimeMillis())
            // Any type other than "text", including a missing type (optString gives ""), is stored
            // as binary type 2.
            val messageType = if (data.optString("type") == "text") 1 else 2
            val chatId = buildConversationId(targetUid, fromUid)

            return RtmChatData(
                storeAccount = fromUid,
                chatId = chatId,
                insertedTs = insertedTs,
                serverReceivedTs = 0L,
                clientReceivedTs = insertedTs,
                messageType = messageType,
                direction = 1,
                userFrom = fromUid,
                userTo = targetUid,
                payload = data.toString().toByteArray(Charsets.UTF_8),
                clientMsgId = data.optString("client_msg_id", ""),
                serverMsgId = data.optString("msg_id", "")
            )
        }

        /** 构建会话 ID, 排序确保同一对用户总是生成相同的 ID */
        @JvmStatic
        fun buildConversationId(targetUid: String?, fromUid: String?): String {
            // A null uid becomes "", so buildConversationId(null, "x") gives "-x". Sorting makes
            // ("b","a") and ("a","b") both give "a-b".
            val uids = listOf(fromUid ?: "", targetUid ?: "").sorted()
            return uids.joinToString("-")
        }

        /**
         * Every other field keeps its default: storeAccount "UNSPECIFIED", chatId "0", outgoing
         * direction 0 and a null payload.
         */
        @JvmStatic
        fun createEmpty(): RtmChatData {
            val now = System.currentTimeMillis()
            return RtmChatData(
                insertedTs = now,
                serverReceivedTs = 0L,
                clientReceivedTs = now,
                userFrom = "",
                userTo = "",
                payload = null
            )
        }

        /**
         * Builds {"type":"text","payload":{"text":...}}. Its "type" of "text" is what fromJson
         * checks to choose message type 1.
         */
        @JvmStatic
        fun payloadForText(text: String): JSONObject {
            return JSONObject().apply {
                put("type", "text")
                put("payload", JSONObject().apply {
                    put("text", text)
                })
            }
        }

        /**
         * The string's UTF-8 bytes go through fromBytes, so the message is stored as type 2, not
         * as text.
         */
        @JvmStatic
        fun fromString(data: String, targetUid: String, fromUid: String): RtmChatData {
            return fromBytes(data.toByteArray(Charsets.UTF_8), targetUid, fromUid)
        }

        /**
         * The text is wrapped by payloadForText before encoding, so the payload is a JSON object
         * with message type 1.
         */
        @JvmStatic
        fun fromText(text: String, targetUid: String, fromUid: String): RtmChatData {
            val now = System.currentTimeMillis()
            val chatId = buildConversationId(targetUid, fromUid)
            return RtmChatData(
                storeAccount = fromUid,
                chatId = chatId,
                insertedTs = now,
                serverReceivedTs = 0L,
                clientReceivedTs = now,
                messageType = 1,
                direction = 1,
                userFrom = fromUid,
                userTo = targetUid,
                payload = payloadForText(text).toString().toByteArray(Charsets.UTF_8)
            )
        }

        /**
         * The bytes are stored as given, with no copy, and null is allowed.
         */
        @JvmStatic
        fun fromBytes(data: ByteArray?, targetUid: String, fromUid: String): RtmChatData {
            val now = System.currentTimeMillis()
            val chatId = buildConversationId(targetUid, fromUid)
            return RtmChatData(
                storeAccount = fromUid,
                chatId = chatId,
                insertedTs = now,
                serverReceivedTs = 0L,
                clientReceivedTs = now,
                messageType = 2,
                direction = 1,
                userFrom = fromUid,
                userTo = targetUid,
                payload = data
            )
        }
    }

    /** 已变更的列名（不入库） */
    @Transient
    val dirtyColumns = mutableSetOf<String>()

    /** 获取扩展属性为 JSONObject */
    fun getExtAttrsJson(): JSONObject {
        // Each call parses a new object, so changes to the result do not reach ext_attrs until
        // setExtAttrsFromJson is called. Null or empty bytes give an empty object, and bytes that
        // cannot be parsed also give an empty object instead of an error.
        return try {
            val str = ext_attrs?.let { String(it, Charsets.UTF_8) }
            if (str.isNullOrEmpty()) JSONObject() else JSONObject(str)
        } catch (e: Exception) { JSONObject() }
    }

    /** 设置扩展属性，参数为 JSONObject */
    fun setExtAttrsFromJson(attrs: JSONObject) {
        ext_attrs = attrs.toString().toByteArray(Charsets.UTF_8)
    }

    // A read, put and write-back cycle; any other attributes already stored are kept.
    fun setSessionFlag(flag: Int) {
        val attrs = getExtAttrsJson().put("session_flag", flag)
        setExtAttrsFromJson(attrs)
    }

    // Parses the current attributes, passes them with extras to copyJsonInto, then writes the
    // result back as bytes.
    fun mergeExtAttrs(extras: JSONObject) {
        val attrs = getExtAttrsJson()
        copyJsonInto(attrs, extras)
        setExtAttrsFromJson(attrs)
    }

    // Because dirtyColumns is a set, several updates leave a single mark. It is not a constructor
    // property, so copy() gives a new instance whose set is empty.
    fun updateSendFlags(flags: Int) {
        sendFlags = flags
        dirtyColumns.add("send_flags")
    }

    /** 清除 send_flags 的变更标记，返回之前是否已标记 */
    fun clearSendFlagsChanged(): Boolean {
        // Returns true only when send_flags had been marked, so a caller can act on the change
        // once and then reset it.
        return dirtyColumns.remove("send_flags")
    }

    fun hasSendFlagsChanged(): Boolean = dirtyColumns.contains("send_flags")

    // The DAO and the store helpers read the columns under these names (getXxxValue() from Java,
    // xxxValue from Kotlin); they stand for the columns above, null strings read as "".
    var rowId: Int
        get() = _id
        set(value) { _id = value }
    val chatIdValue: String get() = chatId
    val insertedTsValue: Long get() = insertedTs
    val serverReceivedTsValue: Long get() = serverReceivedTs
    val clientReceivedTime: Long get() = clientReceivedTs
    val messageTypeValue: Int get() = messageType
    val messageBizTypeValue: Int get() = messageBizType
    val directionValue: Int get() = direction
    val readFlagsValue: Int get() = readFlags
    val sendResultValue: String get() = sendResult ?: ""
    val userFromValue: String get() = userFrom ?: ""
    val extAttrsBytes: ByteArray? get() = ext_attrs
    val payloadBytes: ByteArray? get() = payload
    val serverMsgIdValue: String get() = serverMsgId ?: ""
    // Reads the same serverMsgId as serverMsgIdValue, so both give "" when it is null.
    val msgIdValue: String get() = serverMsgId ?: ""
    val payFreeValue: Int get() = payFree
    val sendFlagsValue: Int get() = sendFlags
    /** A message's status is its send state. */
    val statusValue: Int get() = sendFlags
    val profitExpireDurationValue: Long get() = profitExpireDuration
    val profitValue: Double get() = profit
    val serverTs: Long get() = serverReceivedTs

    // Any direction other than 0 or 1 makes both isOutgoing and isIncoming false.
    fun isOutgoing(): Boolean = direction == 0

    fun isIncoming(): Boolean = direction == 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (RtmChatData::class.java != other?.javaClass) return false
        other as RtmChatData
        // The first id present on both sides decides the result. If one side has no clientMsgId,
        // the check moves on to serverMsgId; for example, both having serverMsgId "s" makes them
        // equal even with different _id values.
        if (!clientMsgId.isNullOrEmpty() && !other.clientMsgId.isNullOrEmpty()) {
            return this.clientMsgId == other.clientMsgId
        }
        if (!serverMsgId.isNullOrEmpty() && !other.serverMsgId.isNullOrEmpty()) {
            return this.serverMsgId == other.serverMsgId
        }
        // With no shared ids, rows are equal only if they have the same nonzero _id and the same
        // storeAccount, so two unsaved rows (_id 0) are never equal unless they are the same
        // instance.
        if (this._id != other._id) return false
        if (this.storeAccount != other.storeAccount) return false
        if (this._id != 0) return true
        return false
    }

    // Hashes clientMsgId when present, else serverMsgId, else _id and storeAccount, so rows that
    // share a clientMsgId hash alike even when their _id values differ.
    override fun hashCode(): Int {
        if (!clientMsgId.isNullOrEmpty()) return clientMsgId.hashCode()
        if (!serverMsgId.isNullOrEmpty()) return serverMsgId.hashCode()
        // For example, _id 2 gives 62 plus the hash of storeAccount, and the Int arithmetic wraps
        // on overflow.
        return this._id.times(31).plus(this.storeAccount.hashCode())
    }

}
