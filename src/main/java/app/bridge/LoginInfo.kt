package app.bridge

import account.AccountFacade
import account.AbstractAccountManager
import org.json.JSONObject

/**
 * Snapshot of the signed-in account as page scripts read it (jsGetAccountInfo, sign-in results and
 * the client_account_change event).
 */
class LoginInfo private constructor(private val values: LinkedHashMap<String, Any?>) {

    fun toMap(): Map<String, Any?> = values

    fun getInfo(): JSONObject = JSONObject(values)

    companion object {
        @JvmStatic
        fun create(): LoginInfo {
            val manager = AbstractAccountManager.getInstance()
            val user = manager.getSessionInfo()
            val values = LinkedHashMap<String, Any?>()
            values["user_id"] = user.userId
            values["nickname"] = user.nickname ?: ""
            values["avatar"] = user.avatar ?: ""
            values["gender"] = user.gender ?: 0
            values["is_login"] = AccountFacade.isUserLoggedIn()
            values["is_guest"] = manager.isGuest()
            values["login_type"] = AccountFacade.getLoginType()
            values["token"] = if (manager.isSessionValid()) manager.getToken() else ""
            return LoginInfo(values)
        }
    }
}
