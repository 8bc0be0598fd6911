package tests.common

import account.LoginManagerBase
import account.UserInfo
import account.UserManager

/** A signed-in account as the app keeps one between runs. */
object StoredAccount {
    /** Stores user 1001 ("Ann") as signed in, the way the app keeps a session between runs. */
    fun signIn() {
        val repo = LoginManagerBase.getInstance().getUserRepository()
        repo.saveUserType(UserManager.UserTypeKeys.TYPE_FIRST, UserManager.LoginTypeKeys.LOGIN_LOCAL)
        repo.cacheUserInfo(UserInfo().apply { userId = 1001L; nickname = "Ann" })
    }
}
