package tests.chat

import android.app.Application
import androidx.test.core.app.ActivityScenario
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageTextReader
import app.message.list.HistoryRepository
import com.soldavik.android.im.chat.ImChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tests.common.StubServerRule

/** The chat jobs from the screens that run them: the chat screen and the message tab's delete. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatScreenTest {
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

    private fun shownTexts(activity: ImChatActivity): List<String> {
        val adapter = activity.binding!!.imRecycleView.adapter as app.welvotia.CallMenuAdapter
        return adapter.dataSource.items.mapNotNull { it.getValue() as? ChatMessageBase }
            .map { ChatMessageTextReader(it.json).text }
    }

    @Test
    fun openingAChatShowsItsHistoryAndSendsFromTheInput() {
        ben.sendText(ann.id, "hi Ann")
        ChatHarness.waitUntil { app.session(ben) != null }
        val intent = ImChatActivity.LAUNCHER.buildChatIntent(RuntimeEnvironment.getApplication(), ben.id.toString(), ann.id.toString())!!
        ActivityScenario.launch<ImChatActivity>(intent).use { screen ->
            screen.onActivity { ChatHarness.waitUntil { shownTexts(it) == listOf("hi Ann") } }
            screen.onActivity {
                assertFalse(it.sendText("   "))
                assertTrue(it.sendText("hello Ben"))
            }
            ChatHarness.waitUntil { ben.receivedTexts() == listOf("hello Ben") }
            screen.onActivity { assertEquals(listOf("hi Ann", "hello Ben"), shownTexts(it)) }
        }
    }

    @Test
    fun deletingAConversationRemovesItLocallyAndOnTheServer() {
        ben.sendText(ann.id, "first")
        ChatHarness.waitUntil { app.session(ben) != null }
        assertTrue(HistoryRepository.getInstance().deleteSession(ben.id).blockingFirst())
        ChatHarness.waitUntil { app.session(ben) == null }
        assertNull(app.session(ben))
    }
}
