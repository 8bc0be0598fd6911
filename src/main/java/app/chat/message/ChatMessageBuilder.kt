/*
 * Fluent builder that collects message fields, serializes them into wire JSON with toJson, and
 * then passes that JSON with the sender and receiver ids through RtmChatData and
 * ChatMessageFactory to produce a stored message. Each builder takes one random client message id
 * and the current time when it is created, so building twice from the same instance repeats both
 * values.
 */
package app.chat.message

import app.chat.db.RtmChatData
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class ChatMessageBuilder {
    var type : String? = MessageType.UNKNOWN
    var payload : JSONObject? = null
    var createTime : Long = System.currentTimeMillis()
    var clientMsgId = UUID.randomUUID().toString()
    var toUserId: String = ""
    var fromUserId: String = ""
    var protocolVersion: String="1.0"
    var minAppVersion = ""

    fun withType(type:String):ChatMessageBuilder {
        this.type = type
        return this
    }

    fun withFromUserId(uid:Long):ChatMessageBuilder {
        return withFromUserId(uid.toString())
    }

    fun withFromUserId(uid:String):ChatMessageBuilder {
        this.fromUserId = uid
        return this
    }

    fun withToUserId(uid:Long):ChatMessageBuilder {
        return withToUserId(uid.toString())
    }

    fun withToUserId(uid:String):ChatMessageBuilder {
        this.toUserId = uid
        return this
    }

    fun withPayload(content:JSONObject?): ChatMessageBuilder {
        // A null payload is stored as an empty object, not as null.
        this.payload = content ?: JSONObject()
        return this
    }

    fun withPayloadJson(content:String?): ChatMessageBuilder {
        if(content.isNullOrEmpty()) {
            return this
        }

        // An empty or unparsable string leaves the current payload untouched, and the parse error
        // is swallowed.
        try {
            return withPayload(JSONObject(content))
        } catch (_:Exception) {

        }

        return this;
    }

    fun withText(text:String):ChatMessageBuilder {
        withType(MessageType.TEXT)

        val jo = JSONObject()
        jo.put("text", text)

        // This replaces the whole payload, so any payload set earlier is discarded.
        this.payload = jo
        return this
    }

    @Throws(JSONException::class)
    fun withEmojiSymbol(symbol:String):ChatMessageBuilder {
        withType("emoji")

        val jo = JSONObject()
        jo.put("symbol", symbol)

        this.payload = jo
        return this
    }

    fun withMinAppVersion(minAppVersion:String):ChatMessageBuilder {
        this.minAppVersion = minAppVersion
        return this
    }

    fun toJson() : JSONObject {
        val data = JSONObject()
        // A null type is written as MessageType.EMPTY. The user ids are not part of this JSON and
        // are passed to RtmChatData separately in build.
        data.put("type", type ?: MessageType.EMPTY)
        data.put("payload", payload ?: JSONObject())
        data.put("create_time", createTime)
        data.put("client_msg_id", clientMsgId)
        data.put("protocol_version", protocolVersion)
        data.put("min_app_version", minAppVersion)
        
        return data
    }

    fun build(): ChatMessageBase {
        val m = toJson()
        val data = RtmChatData.fromJson(m, toUserId, fromUserId)
        // This throws a NullPointerException if the factory returns null for the data.
        return ChatMessageFactory.createFromStore(data)!!
    }
}
