package app.chat.message

/** A chat message as the server's history and last-message lists return it. */
typealias ChatRecvData = ChatMessageRecord
