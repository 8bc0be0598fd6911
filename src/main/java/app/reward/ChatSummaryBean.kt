package app.reward

// Callers name the chat summary ChatSummaryBean; the class stands as ChatSummeryBean.
typealias ChatSummaryBean = ChatSummeryBean
