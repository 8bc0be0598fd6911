package com.soldavik.rtm.chat

import java.io.IOException

/**
 * General error raised by the chat SDK.
 */
open class ChatError(
    val errorCode: Int,
    message: String,
) : IOException(message) {
    /**
     * Reports the numeric code with the message, so errors that share a message can still be told
     * apart in logs.
     */
    override fun toString(): String {
        return "ChatError code ${errorCode} $message"
    }
}
