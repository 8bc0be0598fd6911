/*
 * Single entry point for account state: it gets the login hub from LoginManagerBase.getInstance()
 * and answers identity and login-kind questions from that hub's session info and user repository.
 * On first use, init registers a listener that forwards the hub's events to AccountSession. It
 * also gives the auth controller a supplier of attribution data. Login calls go through
 * getProvider().
 */
package account

import android.app.Activity
import android.content.Context
import app.login.JsonCallback
import app.login.BaseAuthController
import app.report3.AdjustReporter
import app.session.AccountSession

object AccountFacade {

    val loginTracker = LoginStatusCache
    /**
     * Each event calls straight into AccountSession; onUserChanged passes the id read at the
     * moment the event fires.
     */
    private val sessionListener = object : SessionListener {
        override fun onUserChanged() {
            AccountSession.loginUser(getCurrentUserId())
        }

        override fun onStateChanged() {
            AccountSession.initFromApp()
        }

        override fun onSessionEnded() {
            AccountSession.clearSession()
        }
    }

    /**
     * Runs on first access to this object, so the listener and supplier are in place before any
     * member returns.
     */
    init {
        getSessionHub2().addSessionListener(sessionListener)
        getProvider().setExtraParamsSupplier { AdjustReporter.getAttribution() }
    }

    @JvmStatic
    fun getSessionHub(): LoginManagerBase = LoginManagerBase.getInstance()

    // The user's coin balance store (chat, call and gift screens read it as getRemoteStore()).
    fun getRemoteStore(): RemoteStore = RemoteStore



    fun clearState() {
        loginTracker.refreshStatus()
    }

    fun isUserLoggedIn(): Boolean = getSessionHub2().isVerified()


    fun getSessionHub2(): LoginManagerBase = getSessionHub()

    fun getUserInfo(): UserInfo = getSessionHub2().getSessionInfo()

    /** The signed-in user's info. */
    fun getCurrentUserInfo(): UserInfo = getUserInfo()

    /**
     * Checks run in this order: a guest (user type 2) wins first, and local login, which also
     * covers an unset login type, maps to "facebook". Example: user type 1 with login type 49
     * fails the first three checks and returns "mobile"; user type -1 returns "unknown".
     */
    fun getLoginType(): String {
        return when {
            isGuest -> {
                "guest"
            }
            isLocalLogin() -> {
                "facebook"
            }
            isGoogleLogin() -> {
                "google"
            }
            isMobileLogin() -> {
                "mobile"
            }
            else -> {
                "unknown"
            }
        }
    }

    /**
     * The type is compared without case, so "GUEST" takes the guest path; any other string goes to
     * the provider unchanged.
     */
    fun loginWithSdk(activity: Activity, loginType: String, callback: JsonCallback?) {
        val service = getProvider()
        if ("guest".equals(loginType, ignoreCase = true)) {
            service.loginAsGuestFromActivity(activity, callback)
        } else {
            service.loginWithSdk(activity, callback, loginType)
        }
    }

    val isGuest: Boolean
        get() = getSessionHub2().getUserRepository().isThirdParty

    val isGuestMode : Boolean
        get() = loginTracker.isCachedLoggedIn()

    fun getLoginPrefix(): String =
        getSessionHub2().getUserRepository().loginPrefix

    // On success the current session is logged out before onSuccess runs
    fun requireLogin(context: Context?, from: String?, onSuccess: Runnable?, onFailure: Runnable? = null, jumpToMain: Boolean = false, needLogin: Boolean = false) {
        LoginLauncher.checkLoginThen(context, from, Runnable {
            getSessionHub2().logout()
            onSuccess?.run()
        }, onFailure, jumpToMain, needLogin)
    }



    fun isAnchorUser(): Boolean {
        return getSessionHub2().getSessionInfo().isAnchor == true
    }

    fun isMobileLogin(): Boolean {
        return getSessionHub2().getUserRepository().isMobile
    }

    /**
     * The id is the hub's sessionTimeout property; every identity check here and in
     * UserSessionCache keys on it.
     */
    fun getCurrentUserId(): Long {
        return getSessionHub2().sessionTimeout
    }

    fun isLocalLogin(): Boolean {
        return getSessionHub2().getUserRepository().isLocalLogin
    }

    /**
     * An id that BaseUserInfo.isValidUid rejects never matches, even when it equals the current
     * one.
     */
    fun isUserIdMatch(userId: Long): Boolean {
        return getCurrentUserId() == userId && BaseUserInfo.isValidUid(userId)
    }

    fun UserInfo.isSameUser(): Boolean {
        return isUserIdMatch(userId)
    }

    fun isGoogleLogin(): Boolean {
        return getSessionHub2().getUserRepository().isVbGoogle
    }

    /**
     * Only non-null info with a valid id that belongs to the signed-in user is cached; anything
     * else is dropped silently.
     */
    fun refreshUserInfo(info: UserInfo?) {
        if (info != null && info.hasValidId() && getCurrentUserId() == info.userId) {
            getSessionHub2().getUserRepository().cacheUserInfo(info)
        }
    }

    fun isOuterOperator(): Boolean {
        return getSessionHub2().getSessionInfo().isOuterOperator == true
    }

    /**
     * Compares decimal text, so with id 42 the string "42" matches but "042" does not; null
     * returns false.
     */
    fun isCurrentUserId(userId: String?): Boolean {
        return if (userId == null) false else getCurrentUserId().toString() == userId && BaseUserInfo.isValidUid(userId)
    }

    val isChannelSupported: Boolean
        get() = false

    val remoteStore: UserSessionCache
        get() = UserSessionCache

    fun getProvider(): BaseAuthController = getSessionHub2().getAuthController()

}
