/*
 * Concrete login hub that keeps session listeners in a set and supplies ThirdPartyLoginPlugin as
 * controller and DefaultUserManager as repository. Logout signs out of ThirdPartyLoginManager
 * before its listener steps run.
 */
package account

import app.login.BaseAuthController
import app.login.ThirdPartyLoginPlugin
import auth.ThirdPartyLoginManager

object SessionHubImpl : LoginManagerBase() {
    private val listeners = mutableSetOf<SessionListener>()

    /**
     * Iterates a copy, so a listener may add or remove listeners while it is being called.
     */
    override fun withListener(block: (SessionListener) -> Unit) {
        listeners.toList().forEach(block)
    }

    override fun logout() {
        ThirdPartyLoginManager.logout()
        // The signed-in user is gone: listeners hear onUserChanged first, then onSessionEnded, as
        // at a kick-out.
        registerRefreshListener()
        registerLogoutListener()
    }

    override fun addSessionListener(listener: SessionListener) {
        listeners.add(listener)
    }

    override fun removeSessionListener(listener: SessionListener) {
        listeners.remove(listener)
    }

    override fun getAuthController(): BaseAuthController = ThirdPartyLoginPlugin

    override fun getUserRepository(): UserManager = DefaultUserManager
}
