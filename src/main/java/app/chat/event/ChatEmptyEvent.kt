/*
 * Chat event subclass whose string form is the fixed text ChatEmptyEvent.
 */
package app.chat.event

class ChatEmptyEvent : ChatEvent() {
    override fun toString(): String = "ChatEmptyEvent"
}
