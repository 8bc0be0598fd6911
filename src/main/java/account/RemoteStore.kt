package account

/**
 * The signed-in user's coin balance as the chat, call and gift screens read it through
 * AccountFacade.getRemoteStore(): the last fetched value, and a fresh fetch delivered to a callback.
 */
object RemoteStore {
    fun getBalance(): Long? = UserSessionCache.getPrimaryValue()

    fun subscribe(onValue: (Long) -> Unit) {
        UserSessionCache.fetchPrimary { onValue(it) }
    }

    fun observe(onValue: (Long) -> Unit) = subscribe(onValue)
}
