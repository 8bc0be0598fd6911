package app.chat.message

/** The message a ChatMessage body belongs to, under the name ChatMessage and ChatMessageBuilder use. */
typealias LikeTracker = ChatMessageBase
