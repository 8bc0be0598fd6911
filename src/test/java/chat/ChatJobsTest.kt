package tests.chat

import app.chat.event.ChatSessionEvent
import app.relation.UserCache
import app.reward.BonusReward
import com.soldavik.rtm.chat.ChatSendError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import stubserver.routes.ChatRoutes
import tests.common.StubServerRule

/** The chat jobs through the app's chat client, store and connector handler, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    @get:Rule
    val api = StubServerRule()

    private lateinit var ben: OtherUser
    private lateinit var app: ChatHarness
    private val me get() = app.id

    @Before
    fun signIn() {
        ben = OtherUser(api.server(), "Ben").connect()
        app = ChatHarness(api.server()).signIn()
    }

    @After
    fun signOut() {
        app.close()
        ben.close()
    }

    @Test
    fun sentTextReachesTheOtherUserAndEmptyTextIsRefused() {
        val session = app.client.getChatSession(ben.id.toString(), me.toString())
        assertTrue(ChatHarness.await(session.sendMessageRx(session.buildTextMessage("hello Ben"))))
        ChatHarness.waitUntil { ben.receivedTexts() == listOf("hello Ben") }
        ChatHarness.waitUntil { app.session(ben) != null }
        assertEquals("hello Ben", app.session(ben)!!.latestMsg.description)

        val error = runCatching { ChatHarness.await(session.sendMessageRx(session.buildTextMessage("  "))) }.exceptionOrNull()
        // the error may come wrapped in a RuntimeException
        val refused = (error as? ChatSendError) ?: error?.cause as? ChatSendError
        assertEquals(ChatRoutes.CODE_EMPTY_MESSAGE, refused?.errorCode)
        assertEquals(listOf("hello Ben"), ben.receivedTexts())
    }

    @Test
    fun receivedMessageRaisesUnreadAndOpeningMarksRead() {
        ben.sendText(me, "hi Ann")
        // the store orders a session's messages by their time in ms: the second is sent once the first is in
        ChatHarness.waitUntil { app.session(ben)?.unread == 1 }
        ben.sendText(me, "are you there?")
        ChatHarness.waitUntil { app.session(ben)?.let { it.unread == 2 && it.latestMsg.description == "are you there?" } == true }

        val opened = mutableListOf<String?>()
        app.client.registerEvent(ChatSessionEvent::class.java, { opened.add(it.sessionId) }, null)
        app.client.getChatSession(ben.id.toString(), me.toString()).clearHistory()
        ChatHarness.waitUntil { app.session(ben)?.unread == 0 }
        ChatHarness.waitUntil { ben.pushes.any { it.getJSONObject("msg").getString("method") == "read_chat_msg" } }
        ChatHarness.waitUntil { opened.isNotEmpty() }
    }

    @Test
    fun sessionsAreListedNewestFirst() {
        val cleo = OtherUser(api.server(), "Cleo").connect()
        ben.sendText(me, "first")
        Thread.sleep(1100) // the server's session list keeps times in seconds
        cleo.sendText(me, "second")
        ChatHarness.waitUntil { app.sessions().size == 2 }
        assertEquals(listOf(cleo.id.toString(), ben.id.toString()), app.sessions().map { it.targetUid })

        val fold = ChatHarness.await(app.client.getTabFactory().getTab("chat_tab_fold").refresh())
        assertEquals(listOf(cleo.id.toString(), ben.id.toString()), fold.map { it.targetUid })

        cleo.close()
    }

    @Test
    fun userMissingFromTheTipsBatchGetsNoReward() {
        // the stand-in server has no tips path: this one answers every request with a batch that holds no user
        val tips = MockWebServer()
        tips.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = StubServer.json("""{"code":0,"msg":"ok","data":{"tip_map":{}}}""")
        }
        tips.start(java.net.InetAddress.getLoopbackAddress(), 0)
        StubServerRule.pointApiAt(tips.url("/").toString())
        UserCache.userCache.put(ben.id, BonusReward(rewardNum = 5.0)) // a reward fetched before
        var delivered: BonusReward? = BonusReward()
        var done = false
        try {
            UserCache.fetchUser(ben.id, cacheFirst = false) { delivered = it; done = true }
            ChatHarness.waitUntil { done }
        } finally {
            StubServerRule.pointApiAt(api.server().url())
            tips.shutdown()
            UserCache.evictUser(ben.id)
        }
        assertEquals(null, delivered)
    }
}
