package app.chat.message

// The chat rows name the message they show ChatCustomMessage; it stands as ChatMessageBase, the value
// MessageItemFactory puts in each row model.
typealias ChatCustomMessage = ChatMessageBase
