/*
 * Turns a stored chat message record and its raw body text into an RtmChatData message, copying
 * ids, timestamps and pay fields and recording the ids in the extension attributes.
 */
package app.buildinfo2

import app.chat.db.RtmChatData
import app.chat.message.ChatMessageRecord

object MessageBuilder {

    // Callers build with buildMessage(record, raw); it hands on to the extension form below.
    @JvmStatic
    @JvmName("buildMessageFrom")
    fun buildMessage(record: ChatMessageRecord, raw: String?): RtmChatData = record.buildMessage(raw)

    @JvmStatic
    fun ChatMessageRecord.buildMessage(raw: String?): RtmChatData {
        val message = RtmChatData.createEmpty().apply {
            userFrom = this@buildMessage.fromUserId?.toString()
            userTo = this@buildMessage.toUserId?.toString()
            // The record's single creation time fills all three timestamps.
            serverReceivedTs = createTime
            insertedTs = createTime
            clientReceivedTs = createTime

            val extAttrs = getExtAttrsJson().apply {
                put("is_offline", false)
                put("msg_id", this@buildMessage.msgId)
                put("client_msg_id", this@buildMessage.clientMsgId)
            }

            serverMsgId = msgId
            clientMsgId = this@buildMessage.clientMsgId
            pay = this@buildMessage.pay ?: 0
            payFree = this@buildMessage.payFree ?: 0
            // Converts seconds to milliseconds, e.g. 90 becomes 90000; a missing value gives 0.
            profitExpireDuration = (this@buildMessage.profitExpireUnix ?: 0L) * 1000
            profit = this@buildMessage.profit ?: 0.0

            // Any type other than "text" maps to 2.
            messageType = if (this@buildMessage.type == "text") 1 else 2
            // Payload stays null when raw is null.
            payload = raw?.toByteArray()
            setExtAttrsFromJson(extAttrs)
        }
        return message
    }
}
