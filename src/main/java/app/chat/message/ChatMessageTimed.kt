/*
 * Reads create_time from timeJson, giving 0 when that object or the key is missing.
 */
package app.chat.message

import org.json.JSONObject

abstract class ChatMessageTimed {
    abstract val timeKey: String

    abstract val timeJson: JSONObject?

    fun getCreateTime(): Long = timeJson?.optLong("create_time") ?: 0L
}
