/*
 * Chat event holding a uid, which its string form also includes.
 */
package app.chat.event

// 消息已读
class ChatReadEvent(val uid: String) : ChatEvent() {
    override fun toString(): String = "ChatReadEvent(uid='$uid')"
}
