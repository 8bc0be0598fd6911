package tests.chat

import app.chat.event.ChatSessionEvent
import com.soldavik.rtm.chat.ChatSendError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import stubserver.routes.ChatRoutes
import tests.common.StubServerRule

/** The chat jobs through the app's chat client, store and connector handler, against the stand-in server. */
// The app's Application class belongs to the start part; the chat client needs only an Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatJobsTest {
    @get:Rule
    val api = StubServerRule()

    private lateinit var ann: OtherUser
    private lateinit var ben: OtherUser
    private lateinit var app: ChatHarness

    @Before
    fun signIn() {
        ann = OtherUser(api.server(), "Ann")
        ben = OtherUser(api.server(), "Ben").connect()
        app = ChatHarness(api.server(), ann).signIn()
    }

    @After
    fun signOut() {
        app.close()
        ben.close()
    }

    @Test
    fun sentTextReachesTheOtherUserAndEmptyTextIsRefused() {
        val session = app.client.getChatSession(ben.id.toString(), ann.id.toString())
        assertTrue(session.sendMessageRx(session.buildTextMessage("hello Ben")).blockingFirst())
        ChatHarness.waitUntil { ben.receivedTexts() == listOf("hello Ben") }
        ChatHarness.waitUntil { app.session(ben) != null }
        assertEquals("hello Ben", app.session(ben)!!.latestMsg.description)

        val error = runCatching { session.sendMessageRx(session.buildTextMessage("  ")).blockingFirst() }.exceptionOrNull()
        // blockingFirst wraps checked exceptions in a RuntimeException
        val refused = (error as? ChatSendError) ?: error?.cause as? ChatSendError
        assertEquals(ChatRoutes.CODE_EMPTY_MESSAGE, refused?.errorCode)
        assertEquals(listOf("hello Ben"), ben.receivedTexts())
    }

    @Test
    fun receivedMessageRaisesUnreadAndOpeningMarksRead() {
        ben.sendText(ann.id, "hi Ann")
        ben.sendText(ann.id, "are you there?")
        // the store takes the two pushes one at a time: wait for the second to be the session's latest
        ChatHarness.waitUntil { app.session(ben)?.let { it.unread == 2 && it.latestMsg.description == "are you there?" } == true }

        val opened = mutableListOf<String?>()
        app.client.registerEvent(ChatSessionEvent::class.java, { opened.add(it.sessionId) }, null)
        app.client.getChatSession(ben.id.toString(), ann.id.toString()).clearHistory()
        ChatHarness.waitUntil { app.session(ben)?.unread == 0 }
        ChatHarness.waitUntil { ben.pushes.any { it.getJSONObject("msg").getString("method") == "read_chat_msg" } }
        ChatHarness.waitUntil { opened.isNotEmpty() }
    }

    @Test
    fun sessionsAreListedNewestFirstAndDeletingOneRemovesIt() {
        val cleo = OtherUser(api.server(), "Cleo").connect()
        ben.sendText(ann.id, "first")
        Thread.sleep(1100) // the server's session list keeps times in seconds
        cleo.sendText(ann.id, "second")
        ChatHarness.waitUntil { app.sessions().size == 2 }
        assertEquals(listOf(cleo.id.toString(), ben.id.toString()), app.sessions().map { it.targetUid })

        val fold = app.client.getTabFactory().getTab("chat_tab_fold").refresh().blockingFirst()
        assertEquals(listOf(cleo.id.toString(), ben.id.toString()), fold.map { it.targetUid })

        assertTrue(app.client.clearSessionAsync(ben.id.toString()).blockingGet())
        ChatHarness.waitUntil { app.session(ben) == null }
        assertNull(app.session(ben))
        assertEquals(listOf(cleo.id.toString()), app.sessions().map { it.targetUid })
        cleo.close()
    }
}
