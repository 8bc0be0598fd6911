package app.chat3

/** 消息发送结果 */
data class MessageSendResult(
    val success: Boolean,
    val cost: Int = 0
)
