package tests.chat

import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageTextReader
import app.dialog4.ConfirmDialog
import app.message.list.MessageSessionActionSheet
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.android.im.chat.ImSystemChatActivity
import com.soldavik.android.main.social.message.NoReplyMessageActivity
import com.soldavik.android.main.social.message.NoReplyMessageListFragment
import app.chat.session.ChatSessionItem
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import stubserver.routes.ChatRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import tests.common.StubServerRule

/** The chat jobs from the screens that run them: the chat screen and the message tab's session sheet. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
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

    private fun shownTexts(activity: ImChatActivity): List<String> {
        // the refresh list wraps the screen's adapter in its header/footer adapter
        val adapter = (activity.binding!!.imRecycleView.adapter as app.list.HeaderFooterAdapter).wrappedAdapter as app.welvotia.CallMenuAdapter
        return adapter.dataSource.items.mapNotNull { it.getValue() as? ChatMessageBase }
            .map { ChatMessageTextReader(it.json).text }
    }

    @Test
    fun openingAChatShowsItsHistoryAndSendsFromTheInput() {
        ben.sendText(me, "hi Ann")
        ChatHarness.waitUntil { app.session(ben) != null }
        val intent = ImChatActivity.LAUNCHER.buildChatIntent(RuntimeEnvironment.getApplication(), ben.id.toString(), me.toString())!!
        ActivityScenario.launch<ImChatActivity>(intent).use { screen ->
            screen.onActivity { ChatHarness.waitUntil { shownTexts(it) == listOf("hi Ann") } }
            screen.onActivity {
                assertFalse(it.sendText("   "))
                it.binding!!.inputLayout.editText!!.setText("hello Ben")
                it.findViewById<android.view.View>(R.id.iv_send_msg).performClick()
            }
            ChatHarness.waitUntil { ben.receivedTexts() == listOf("hello Ben") }
            ChatHarness.waitUntil { app.session(ben)?.latestMsg?.description == "hello Ben" }
            screen.onActivity { assertEquals(listOf("hi Ann", "hello Ben"), shownTexts(it)) }
        }
    }

    @Test
    fun deletingAConversationFromTheSessionSheetRemovesIt() {
        ben.sendText(me, "first")
        ChatHarness.waitUntil { app.session(ben) != null }
        val tab = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MessageSessionActionSheet.showFor(tab, ben.id)
        ShadowLooper.idleMainLooper()
        val sheet = tab.supportFragmentManager.findFragmentByTag(MessageSessionActionSheet.TAG) as MessageSessionActionSheet
        sheet.binding!!.actionDelete.performClick()
        // the confirm dialog's positiveButton view carries the delete the sheet set as its positive button
        (ShadowDialog.getLatestDialog() as ConfirmDialog).views.positiveButton.performClick()

        ChatHarness.waitUntil { app.session(ben) == null }
        // and the server is told to delete it
        ChatHarness.waitUntil { api.server().requests.any { it.path.endsWith("chat_detail/del_conversation") && it.body.orEmpty().contains(ben.id.toString()) } }
        assertNull(app.session(ben))
    }

    @Test
    fun theSystemChatAndTheNoReplyListOpenWithTheirItems() {
        ChatRoutes.deliver(api.server(), ChatRoutes.OFFICIAL_USER, me, "text", JSONObject().put("text", "Welcome"), null)
        ben.sendText(me, "anyone there?") // not answered: ben's session is in the no-reply list
        ChatHarness.waitUntil { app.session(ben) != null }
        val application = RuntimeEnvironment.getApplication()
        val intent = ImSystemChatActivity.createIntent(application, ChatRoutes.OFFICIAL_USER.toString())!!
        ActivityScenario.launch<ImSystemChatActivity>(intent).use { screen ->
            screen.onActivity { a ->
                val adapter = (a.binding!!.recyclerView.adapter as app.list.HeaderFooterAdapter).wrappedAdapter as app.welvotia.CallMenuAdapter
                ChatHarness.waitUntil {
                    adapter.dataSource.items.mapNotNull { it.getValue() as? ChatMessageBase }.map { ChatMessageTextReader(it.json).text } == listOf("Welcome")
                }
            }
        }
        NoReplyMessageActivity.start(application)
        ActivityScenario.launch<NoReplyMessageActivity>(shadowOf(application).nextStartedActivity).use { screen ->
            screen.onActivity { a ->
                val list = a.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as NoReplyMessageListFragment
                ChatHarness.waitUntil { ben.id in list.adapters.dataSource.dataSource.items.map { (it.value as? ChatSessionItem)?.uid } }
            }
        }
    }
}
