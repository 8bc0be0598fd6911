package app.chat2

/**
 * Told which sessions (by session key) changed after messages were stored or synced.
 */
fun interface SessionUpdateListener {
    fun onSessionUpdate(sessions: Set<String>)
}
