package chat

// The chat rows hand a tapped failed message to their screen as a ChatSessionSender; the screen
// (ImChatActivity) takes it through MessageListener.onMessage, so the name stands for that interface.
typealias ChatSessionSender = MessageListener
