/*
 * Chat event carrying a nullable session id, separate in type from ChatSessionEvent.
 */
package app.chat.event

class ChatSessionStartEvent(val sessionId: String?) : ChatEvent()
