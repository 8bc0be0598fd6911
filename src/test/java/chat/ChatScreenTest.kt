package tests.chat

import android.app.Application
import androidx.test.core.app.ActivityScenario
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageTextReader
import com.soldavik.android.im.chat.ImChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tests.common.StubServerRule

/** The chat jobs from the screen that runs them: the chat screen. */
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
        // the refresh list wraps the screen's adapter in its header/footer adapter
        val adapter = (activity.binding!!.imRecycleView.adapter as app.list.HeaderFooterAdapter).wrappedAdapter as app.welvotia.CallMenuAdapter
        return adapter.dataSource.items.mapNotNull { it.getValue() as? ChatMessageBase }
            .map { ChatMessageTextReader(it.json).text }
    }

    @Test
    fun openingAChatShowsItsHistoryAndRefusesAnEmptyText() {
        ben.sendText(ann.id, "hi Ann")
        ChatHarness.waitUntil { app.session(ben) != null }
        val intent = ImChatActivity.LAUNCHER.buildChatIntent(RuntimeEnvironment.getApplication(), ben.id.toString(), ann.id.toString())!!
        ActivityScenario.launch<ImChatActivity>(intent).use { screen ->
            screen.onActivity { ChatHarness.waitUntil { shownTexts(it) == listOf("hi Ann") } }
            screen.onActivity {
                assertFalse(it.sendText("   "))
                assertEquals(listOf("hi Ann"), shownTexts(it))
            }
        }
    }
}
