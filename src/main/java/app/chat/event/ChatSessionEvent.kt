/*
 * Chat event holding a session id that may be null, nothing else.
 */
package app.chat.event

class ChatSessionEvent(val sessionId: String?) : ChatEvent()
