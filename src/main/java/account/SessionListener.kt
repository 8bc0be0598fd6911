/*
 * Three session events, which AccountFacade forwards to AccountSession and SessionHubImpl stores
 * listeners for.
 */
package account

interface SessionListener {
    fun onUserChanged()

    fun onStateChanged()

    fun onSessionEnded()
}
