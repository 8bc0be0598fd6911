package account

/** Short entry to the signed-in account for the gift, push and long-connection code. */
object AccountHolder {
    val currentUserId: Long
        get() = AccountFacade.getCurrentUserId()

    // The long connection sends this as its AuthToken: the session's auth token.
    val loginPrefix: String
        get() = AccountFacade.getSessionHub().getToken()

    val sessionHub: LoginManagerBase
        get() = AccountFacade.getSessionHub()
}
