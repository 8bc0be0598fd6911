package account

/** Short entry to the signed-in account for the gift, push and long-connection code. */
object AccountHolder {
    val currentUserId: Long
        get() = AccountFacade.getCurrentUserId()

    val loginPrefix: String
        get() = AccountFacade.getLoginPrefix()

    val sessionHub: LoginManagerBase
        get() = AccountFacade.getSessionHub()
}
