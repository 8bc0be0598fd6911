/*
 * Defines the message shapes exchanged by the IM layer and a builder for user messages, with Gson
 * SerializedName annotations giving each field's JSON key. A RequestMessage pairs a method name
 * with a body string. UserMessage and PrivateMessage wrap such a payload with sender, receiver and
 * type fields, and PrivateMessage carries an AckMessage, which adds need_ack and msg_id to the
 * method and body. MessageBuilder fills one UserMessage step by step, and its factory paths turn
 * null inputs into ChannelNames.empty.
 */
package message

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

abstract class ImProtocol {

    open class RequestMessage {

        @Expose
        @SerializedName("method")
        var method: String? = null

        @Expose
        @SerializedName("body")
        var body: String? = null

        companion object {
            /**
             * Builds a payload from plain strings, storing ChannelNames.empty in place of a null
             * method or body, so neither field stays null.
             */
            @JvmStatic
            fun create(method: String?, body: String?): RequestMessage {
                return RequestMessage().apply {
                    this.method = method ?: ImProtocol.ChannelNames.empty
                    this.body = body ?: ImProtocol.ChannelNames.empty
                }
            }

            /**
             * Same as create, but the body is the JSONObject's toString() text, so the payload
             * holds the JSON as a string and not a nested object.
             */
            @JvmStatic
            fun createFromJson(method: String?, body: JSONObject?): RequestMessage {
                return RequestMessage().apply {
                    this.method = method ?: ImProtocol.ChannelNames.empty
                    this.body = body?.toString() ?: ImProtocol.ChannelNames.empty
                }
            }
        }
    }

    /**
     * Serialized through JsonMessage; the payload in msg is a full RequestMessage, so it appears
     * as an object with method and body keys.
     */
    class UserMessage : JsonMessage() {

        @Expose
        @SerializedName("sname")
        var name: String? = null

        @Expose
        @SerializedName("from_uid")
        var fromUid: Long? = null

        @Expose
        @SerializedName("msg_type")
        var msgType: Int? = null

        /** message sent to multiple users */
        @Expose
        @SerializedName("to_uid")
        var toUids: Array<Long> ? = null

        @Expose
        @SerializedName("msg")
        var msg : RequestMessage? = null
    }

    /**
     * Builder methods mutate one UserMessage and return this for chaining. The default name is
     * empty; a null name passes through withName and also becomes ChannelNames.empty.
     */
    class MessageBuilder @JvmOverloads constructor(name: String? = "") {

        /**
         * Created once per builder; every with-call writes into this same instance.
         */
        val message : UserMessage = UserMessage()

        init {
            withName(name)
        }

        fun withName(name: String?): MessageBuilder {
            message.name = name ?: ImProtocol.ChannelNames.empty
            return this
        }

        fun withStringMsg(method: String?, body: String?): MessageBuilder =
            withMsg(ImProtocol.RequestMessage.create(method, body))

        fun withJsonMsg(method: String?, body: JSONObject?): MessageBuilder =
            withMsg(ImProtocol.RequestMessage.createFromJson(method, body))

        fun withMsg(msg: RequestMessage) : MessageBuilder {
            this.message.msg = msg
            return this
        }

        /**
         * withTypeZero and withTypeOne set msgType to 0 or 1; msgType stays null if neither is
         * called.
         */
        fun withTypeZero() : MessageBuilder {
            this.message.msgType = 0;
            return this
        }

        fun withTypeOne() : MessageBuilder {
            this.message.msgType = 1;
            return this
        }

        fun withToUids(ids: Array<Long>?) : MessageBuilder {
            this.message.toUids = ids
            return this
        }

        /**
         * Boxes the vararg LongArray into Array<Long>, the type that toUids holds. For example,
         * withToUidArray(5, 7) stores [5, 7].
         */
        fun withToUidArray(vararg ids: Long) : MessageBuilder {
            return withToUids(ids.toTypedArray())
        }

        /**
         * A single receiver is sent as a one-element to_uid array, e.g. withToUid(9) gives [9].
         */
        fun withToUid(uid: Long) : MessageBuilder {
            return withToUidArray(uid)
        }

        fun withFromUid(uid: Long) : MessageBuilder {
            this.message.fromUid = uid;
            return this
        }

        /**
         * Returns the builder's own instance, so calling a with-method after build still changes
         * the returned message.
         */
        fun build() : ImProtocol.UserMessage {
            return this.message;
        }
    }

    class PrivateMessage : JsonMessage() {

        @Expose
        @SerializedName("sname")
        var name: String? = null

        @Expose
        @SerializedName("to_uid")
        var toUid: Long? = null

        @Expose
        @SerializedName("from_uid")
        var fromUid: Long? = null

        @Expose
        @SerializedName("msg")
        var msg : AckMessage? = null
    }

    class ChannelNames {
        companion object {
            const val empty = ""
            const val imChat = "im_chat"
            const val connectorState = "connector_state"
            const val connectorMsg = "connector_msg"
        }
    }

    class FlagValues {
        companion object {
            const val flagOn = 1;
            const val flagOff = 0;
        }
    }

    /**
     * Inherits method and body from RequestMessage, so serialized JSON holds method, body,
     * need_ack and msg_id together.
     */
    class AckMessage : RequestMessage() {
        @Expose
        @SerializedName("need_ack")
        var needAck: Boolean? = null

        @Expose
        @SerializedName("msg_id")
        var msgId: String? = null
    }
}
