/*
 * Open base class for chat events; its string form is ChatEvent.
 */
package app.chat.event

open class ChatEvent() {
    override fun toString(): String = "ChatEvent"
}
