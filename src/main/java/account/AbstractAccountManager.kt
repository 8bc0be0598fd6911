package account

import android.content.Context
import android.content.Intent
import app.login.LoginResultCallback

abstract class AbstractAccountManager {
    abstract fun getSessionInfo(): UserInfo
    abstract fun getToken(): String
    /**
     * The timeout is read from the current session info on every access and is never cached here.
     */
    val sessionTimeout: Long
        get() = getSessionInfo().userId

    abstract fun getPermissions(): List<String>

    companion object {
        // Callers reach the account manager through this single entry point instead of holding a
        // provider reference.
        @JvmStatic
        fun getInstance(): AbstractAccountManager = AccountManagerProvider.getAccountManager()
    }

    abstract fun addSessionListener(listener: SessionListener)
    abstract fun removeSessionListener(listener: SessionListener)
    abstract fun withListener(block: (SessionListener) -> Unit)
    /**
     * 启动登录页
     * @param context
     * @param loginCallback   登陆结果回调
     * @param jumpIntent      登陆成功后会使用这个[Intent]来跳转相应的界面
     * @param from            从哪个页面启动
     */
    abstract fun startLoginPage(context: Context, needAccount: Boolean = true,
                                loginCallback: LoginResultCallback? = null, jumpIntent: Intent? = null,
                                from: String? = null)

    abstract fun login()
    abstract fun logout()
    abstract fun refreshSession()
    /**
     * 执行账号相关的操作
     *
     * @param runnable 要执行的操作
     */
    abstract fun postAction(runnable: Runnable)

    abstract fun isSessionValid(): Boolean
    abstract fun isExpired(): Boolean

    abstract fun isVerified(): Boolean
    abstract fun isLoggedIn(): Boolean
    abstract fun isGuest(): Boolean
    abstract fun isPasswordSet(): Boolean

    abstract fun postOnLogin(listener: Runnable?)

    abstract fun clearCache()
    abstract fun addLogoutRunnable(listener: Runnable?)
    // Declared for the overrides in LoginManagerBase, which mark them override.
    abstract fun removeLogoutRunnable(listener: Runnable?)
    abstract fun isLoginVerified(): Boolean
    abstract fun hasUserInfo(): Boolean

    /**
     * These three register calls notify every current session listener immediately through
     * withListener; none of them adds a listener.
     */
    fun registerSuccessListener() = withListener { it.onStateChanged() }
    /**
     * After a logout, every listener receives onSessionEnded.
     */
    fun registerLogoutListener() = withListener { it.onSessionEnded() }
    /**
     * Reports onUserChanged: the signed-in user changed (a login, a logout or a kick-out). A login
     * also reports onStateChanged and a logout onSessionEnded, so listeners can still tell them apart.
     */
    fun registerRefreshListener() = withListener { it.onUserChanged() }
}
