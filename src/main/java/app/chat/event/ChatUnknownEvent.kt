/*
 * Chat event subclass with no fields; it keeps the base ChatEvent string form.
 */
package app.chat.event

class ChatUnknownEvent : ChatEvent()
