package app.chat2

/** A session-list source as SessionManager holds it. */
typealias SessionListFetcher = SessionTabs
