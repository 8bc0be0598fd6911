package app.chat2

/** A session as the client's observeSessions lists it. */
typealias ChatSessionInfo = SessionStat
