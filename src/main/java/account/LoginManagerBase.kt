package account

import android.content.Context
import android.content.Intent
import com.soldavik.android.core.xlauth.XLAuthClientManager
import app.login.BaseAuthController
import app.login.LoginResultCallback
import org.json.JSONObject

/**
 * Login state manager
 *
 * Delegates login state and session management to [XLAuthClientManager],
 * the auth controller and the user repository.
 */
abstract class LoginManagerBase : AbstractAccountManager() {

    companion object {
        /**
         * Every caller shares the single SessionHubImpl object.
         */
        fun getInstance(): LoginManagerBase = SessionHubImpl
    }

    // Members the callers use that the first commit lacks.
    override fun postAction(runnable: Runnable) {
        XLAuthClientManager.getInstance().runWhenLoggedIn(runnable)
    }

    /** An account (not guest) session with a valid token. */
    override fun isSessionValid(): Boolean = isLoginVerified()

    /** The stored token is no longer valid. */
    override fun isExpired(): Boolean = !isGuest()

    /** Toasts are held back while a kick-out or frozen notice is being handled. */
    fun isSilent(): Boolean = XLAuthClientManager.getInstance().isAuthPending

    /** The signed-in user's info has been fetched. */
    fun isLoginComplete(): Boolean = hasUserInfo()

    /** CoreBootstrap.stopCore: drops the auth client's run state (kick-out time, frozen and pending flags); the stored session stays. */
    fun stop() {
        XLAuthClientManager.getInstance().resetState()
    }

    override fun addLogoutRunnable(listener: Runnable?) {
        getAuthController().addLogoutListener(listener)
    }

    override fun removeLogoutRunnable(listener: Runnable?) {
        getAuthController().removeLogoutListener(listener)
    }

    override fun clearCache() {
        // Clears only the auth client's session. The repository's cached user info is not touched
        // here.
        XLAuthClientManager.getInstance().clearSession()
    }

    override fun getPermissions(): List<String> {
        return getUserRepository().buildAuthHeaders()
    }

    override fun getSessionInfo(): UserInfo {
        return getUserRepository().userInfo
    }

    fun applyUserInfo(data: JSONObject?) {
        // A null payload is ignored, so the auth controller is never asked to handle it.
        if (data == null) return
        getAuthController().updateUserInfo(data)
    }

    abstract fun getAuthController(): BaseAuthController
    abstract fun getUserRepository(): UserManager

    override fun getToken(): String = XLAuthClientManager.getInstance().token.orEmpty()

    override fun isGuest(): Boolean = XLAuthClientManager.getInstance().isLoggedIn

    override fun isLoggedIn(): Boolean = getUserRepository().isPrimaryUser

    /**
     * Requires both a primary user and the auth client's logged-in state.
     */
    override fun isLoginVerified(): Boolean = getUserRepository().isPrimaryUser && isGuest()

    override fun hasUserInfo(): Boolean = getUserRepository().hasUserInfo()

    override fun isPasswordSet(): Boolean = getUserRepository().hasUserType()

    /**
     * Both conditions must hold, so a password alone is not enough.
     */
    override fun isVerified(): Boolean = isPasswordSet() && isGuest()

    override fun login() {
        getAuthController().refreshIfNeeded()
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
    override fun postOnLogin(runnable: Runnable?) {
        // When the runnable runs is left entirely to the auth client.
        XLAuthClientManager.getInstance().runWhenLoggedIn(runnable)
    }

    override fun refreshSession() {
        getAuthController().scheduleH5Init()
    }

    fun saveCurrentUserInfo(info: UserInfo?) {
        // Placeholder users are never cached.
        if (info == null || !info.hasValidId()) return
        // Info is cached only when its id equals sessionTimeout. Any other id is silently dropped.
        if (sessionTimeout != info.userId) return
        getUserRepository().cacheUserInfo(info)
    }

    override fun startLoginPage(
        context: Context,
        needAccount: Boolean,
        loginCallback: LoginResultCallback?,
        jumpIntent: Intent?,
        from: String?
    ) {
        getAuthController().startLoginPage(
            context,
            needAccount,
            loginCallback,
            jumpIntent,
            from
        )
    }

}
