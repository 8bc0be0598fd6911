package tests.chat

import account.AccountFacade
import app.chat2.ChatManager
import app.chat2.SessionStat
import stubserver.StubServer

/**
 * Signs the app in by phone through its login provider, against the stand-in server. The app joins
 * its chat client at sign-in (AccountSession: DataSync's request sender, the long connection).
 */
class ChatHarness(private val server: StubServer) {
    val client: ChatManager = ChatManager.getInstance()
    /** The signed-in user's id. */
    var id = 0L
        private set

    fun signIn(phone: String = "+15550142"): ChatHarness {
        // The chat store outlives a test (RtmManager keeps it), and each test's server starts its
        // user and message ids again: start from an empty store.
        Thread { app.chat3.ChatClient.getDatabase().clearAllTables() }.apply { start(); join() }
        tests.common.StubServerRule.signInByPhone(server, phone)
        waitUntil { AccountFacade.getCurrentUserId() > 0 }
        id = AccountFacade.getCurrentUserId()
        waitUntil { stubserver.chat.MessageRelay.of(server).isOnline(id) }
        return this
    }

    /** The local store's sessions, as the message tab gets them. */
    fun sessions(): List<SessionStat> = client.observeSessions().blockingFirst()

    fun session(of: OtherUser): SessionStat? = sessions().firstOrNull { it.targetUid == of.id.toString() }

    fun close() {
        AccountFacade.getSessionHub().logout()
        // the stored session outlives a test (the next app start would sign in to this test's server)
        app.storage2.GameStorage.getStore().clearAll()
    }

    companion object {
        /** The first item (or error) of a call whose answer comes on the main looper, which this runs. */
        fun <T : Any> await(source: io.reactivex.Observable<T>): T {
            var value: T? = null
            var error: Throwable? = null
            val subscription = source.subscribe({ if (value == null) value = it }, { error = it })
            try {
                waitUntil { value != null || error != null }
            } finally {
                subscription.dispose()
            }
            error?.let { throw it }
            return value!!
        }

        fun waitUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out waiting" }
                org.robolectric.shadows.ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
        }
    }
}
