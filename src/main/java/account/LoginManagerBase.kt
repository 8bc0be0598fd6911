package account

import android.content.Context
import android.content.Intent
import com.soldavik.android.core.xlauth.XLAuthClientManager
import app.login.LoginManager3
import app.login.ResultCallback2
import org.json.JSONObject

/**
 * Login state manager
 *
 * Delegates login state and session management to [XLAuthClientManager],
 * the auth controller and the user repository.
 */
abstract class LoginManagerBase : LoginManager2() {

    companion object {
        /**
         * Every caller shares the single SessionHubImpl object.
         */
        fun getInstance(): LoginManagerBase = SessionHubImpl
    }
    override fun addLogoutRunnable(listener: Runnable?) {
        authController.addLogoutListener(listener)
    }

    override fun removeLogoutRunnable(listener: Runnable?) {
        authController.removeLogoutListener(listener)
    }

    override fun clearCache() {
        // Clears only the auth client's session. The repository's cached user info is not touched
        // here.
        XLAuthClientManager.getInstance().clearSession()
    }

    override fun getPermissions(): List<String> {
        return userRepository.buildAuthHeaders()
    }

    override fun getSessionInfo(): UserInfo {
        return userRepository.getUserInfo()
    }

    fun applyUserInfo(data: JSONObject?) {
        // A null payload is ignored, so the auth controller is never asked to handle it.
        if (data == null) return
        authController.updateUserInfo(data)
    }

    abstract val authController: LoginManager3
    abstract val userRepository: UserManager

    override fun getToken(): String = XLAuthClientManager.getInstance().token.orEmpty()

    override fun isGuest(): Boolean = XLAuthClientManager.getInstance().isLoggedIn

    override fun isLoggedIn(): Boolean = userRepository.isPrimaryUser

    /**
     * Requires both a primary user and the auth client's logged-in state.
     */
    override fun isLoginVerified(): Boolean = userRepository.isPrimaryUser && isGuest()

    override fun hasUserInfo(): Boolean = userRepository.hasUserInfo()

    override fun isPasswordSet(): Boolean = userRepository.hasUserType()

    /**
     * Both conditions must hold, so a password alone is not enough.
     */
    override fun isVerified(): Boolean = isPasswordSet() && isGuest()

    override fun login() {
        authController.refreshIfNeeded()
    }

    /**
     * Post on login
     *
     * Hands the action over to [XLAuthClientManager].
     *
     * Usage:
     * LoginManager.getInstance().postOnLogin {
     *     // Do something after login
     * }
     */
    override fun postOnLogin(runnable: Runnable) {
        // When the runnable runs is left entirely to the auth client.
        XLAuthClientManager.getInstance().addLoginRunnable(runnable)
    }

    override fun refreshSession() {
        authController.scheduleH5Init()
    }

    fun saveCurrentUserInfo(info: UserInfo?) {
        // Placeholder users are never cached.
        if (info == null || !info.hasValidId()) return
        // Info is cached only when its id equals sessionTimeout. Any other id is silently dropped.
        if (sessionTimeout != info.userId) return
        userRepository.cacheUserInfo(info)
    }

    override fun startLoginPage(
        context: Context,
        needAccount: Boolean,
        loginCallback: ResultCallback2?,
        jumpIntent: Intent?,
        from: String?
    ) {
        authController.startLoginPage(
            context,
            needAccount,
            loginCallback,
            jumpIntent,
            from
        )
    }

}
