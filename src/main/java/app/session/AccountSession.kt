/*
 * Drives the chat account lifecycle through static companion functions over the RTM client,
 * DataSync, LongConnection and FriendsManager. startSession runs init first, which registers
 * message types, readies the RTM client and configures DataSync, and then calls loginUser if
 * AccountFacade reports a logged-in user. initFromApp also calls DataSync.flush after that, so
 * ChatManager connects only once it is configured. clearSession switches DataSync to an empty id,
 * logs out, and cleans up the connection.
 */
package app.session

import account.AccountFacade
import android.content.Context
import app.buildinfo2.BaseRtmClient
import app.buildinfo2.LoginUser
import app.buildinfo2.RtmManager
import app.chat2.ChatManager
import app.context.AppContextHolder
import app.friend.FriendsManager
import app.live.LongConnection
import app.rx.RxExtensions
import chat.ImResources
import io.reactivex.Observable

class AccountSession {

    companion object {

        fun clearSession() {
            DataSync.switchAccount("")
            getConfig().logout()
            LongConnection.cleanUp()
            FriendsManager.instance.refreshFriendStatus()
        }

        fun restore(context: Context) {
            cleanupDebugDb()
            RtmManager.initAsync(context)
        }

        fun initFromApp() {
            val context = AppContextHolder.getApplicationContext()
            startSession(context)
            DataSync.flush()
        }

        fun cleanupDebugDb() {
            if ("alpha" == "stable" || "pre" == "stable") {
                RtmManager.getContext()?.deleteDatabase(".alpha.db")
            }
        }

        fun saveUser(user: LoginUser): Observable<Boolean> {
            // Only a non-empty userId reaches login, and the single emitted value reports whether
            // it did.
            if (user.userId.length > 0) {
                getConfig().login(user)
                return Observable.just(true)
            }
            return Observable.just(false)
        }

        fun loginUser(userId: Long) {
            // Zero and negative ids return at once, so nothing is switched or connected for them.
            if (userId <= 0) return

            DataSync.switchAccount(userId.toString())

            // The user is saved only when the RTM client has no login yet, and errors from that
            // save are dropped.
            if (!getConfig().isLoggedIn()) {
                RxExtensions.subscribeFlowableIoIgnoringErrors(saveUser(LoginUser(userId.toString())))
            }

            val conn = LongConnection
            if (!conn.isConnected()) {
                conn.connect()
            }

            FriendsManager.instance.tryShareFriendApply()
        }

        fun startSession(context: Context) {
            init(context)
            if (AccountFacade.isUserLoggedIn()) {
                loginUser(AccountFacade.getCurrentUserId())
            }
        }

        fun getClient(): ChatManager {
            return ChatManager.getInstance()
        }

        fun reset() {
            clearSession()
        }

        fun reloadAccount(context: Context) {
            cleanupDebugDb()
            ImResources.registerTypes()
            RtmManager.init(context)
        }

        fun init(context: Context) {
            ImResources.registerTypes()
            // Initialization runs only for a client that is not ready, so calling init again
            // leaves a ready client alone.
            if (!RtmManager.getRtmClient().isReady()) {
                RtmManager.ensureInitialized(context.getApplicationContext())
            }
            DataSync.configure(context)
            val currentId: Long = AccountFacade.getCurrentUserId()
            // An id of zero or below leaves DataSync's account unchanged.
            if (currentId > 0) {
                DataSync.switchAccount(currentId.toString())
            }
        }

        fun getConfig(): BaseRtmClient {
            return RtmManager.getRtmClient()
        }
    }
}
