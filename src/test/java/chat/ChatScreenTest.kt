package tests.chat

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.Intent
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.chat.GiftDialog
import app.chat.item.GiftChatItem
import app.chat.message.ChatMessageFactory
import chat.GiftMessage
import app.hub.AlbumPicker
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageTextReader
import app.dialog4.ConfirmDialog
import app.message.list.MessageListFragment
import app.message.list.MessageSessionActionSheet
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.android.im.chat.ImSystemChatActivity
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.social.message.NoReplyMessageActivity
import com.soldavik.android.main.social.message.NoReplyMessageListFragment
import app.chat.session.ChatSessionItem
import app.chat.session.SessionManager
import android.os.Looper
import org.cocos2dx.javascript.SplashActivity
import java.time.Duration
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import stubserver.routes.ChatRoutes
import stubserver.routes.ProfileRoutes
import stubserver.routes.WalletRoutes
import com.soldavik.android.core.webview.AppWebBrowserActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import java.io.File
import tests.common.Screen.fragment
import tests.common.Screen.textIn
import tests.common.Screen.shows
import tests.common.Screen.touch

/** The chat jobs from the screens that run them: the chat screen and the message tab's session list. */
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
            screen.onActivity { ChatHarness.waitUntil { it.binding!!.navigationTitle.titleView.text.toString() == "Ben" } }
            screen.onActivity {
                assertFalse(it.sendText("   "))
                it.binding!!.inputLayout.editText!!.setText("hello Ben")
                touch(it, it.findViewById(R.id.iv_send_msg))
            }
            ChatHarness.waitUntil { ben.receivedTexts() == listOf("hello Ben") }
            ChatHarness.waitUntil { app.session(ben)?.latestMsg?.description == "hello Ben" }
            screen.onActivity { assertEquals(listOf("hi Ann", "hello Ben"), shownTexts(it)) }
        }
    }

    /** The chat screen turned (re-created) holds one emoji picker, the one its emoji panel adds with its listener. */
    @Test
    fun aTurnedChatHoldsOneEmojiPicker() {
        chatWithBen().use { screen ->
            screen.recreate()
            screen.onActivity { ShadowLooper.idleMainLooper(); assertEquals(1, it.binding!!.emojiPanel.childCount) }
        }
    }

    /** The emoji button opens the emoji panel; a tapped emoji goes into the input, and the panel's delete key takes it out. */
    @Test
    fun anEmojiTappedInThePanelGoesIntoTheInput() {
        chatWithBen().use { screen ->
            screen.onActivity { chat ->
                touch(chat, chat.findViewById(R.id.iv_send_emoji))
                settle(500)
                val grid = chat.binding!!.emojiPanel.findViewById<RecyclerView>(R.id.recycler_view)
                val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
                touch(chat, first)
                val emoji = first.findViewById<TextView>(R.id.tv_emoji).text.toString()
                assertEquals(emoji, chat.binding!!.inputLayout.editText!!.text.toString())
                touch(chat, chat.binding!!.emojiPanel.findViewById(R.id.btn_delete))
                assertEquals("", chat.binding!!.inputLayout.editText!!.text.toString())
            }
        }
    }

    /** The main screen openMessageTab started, to close it as a user does. */
    private lateinit var mainScreen: org.robolectric.android.controller.ActivityController<MainActivity>

    /** The app's start (signed in: the launcher opens the main screen) and a tap on the message tab; its session list. */
    private fun openMessageTab(): Pair<MainActivity, MessageListFragment> {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var started: android.content.Intent? = null
        ChatHarness.waitUntil { started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; started != null }
        mainScreen = Robolectric.buildActivity(MainActivity::class.java, started).setup()
        val main = mainScreen.get()
        touch(main, main.binding.homeIndicator.mTabIndicator.getTabAt(2)!!.view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the message page has slid in
        ChatHarness.waitUntil { fragment(main.supportFragmentManager, MessageListFragment::class.java)?.binding != null }
        return main to fragment(main.supportFragmentManager, MessageListFragment::class.java)!!
    }

    /** The list's row that shows text. */
    private fun row(list: MessageListFragment, text: String): View? {
        val rows = list.binding!!.listMessage
        return (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { textIn(it).contains(text) }
    }

    private fun sessionRows(list: MessageListFragment) = list.adapters.dataSource.dataSource.items.mapNotNull { it.value as? ChatSessionItem }

    @Test
    fun deletingASessionFromItsRowRemovesTheRowAtOnce() {
        ben.sendText(me, "first")
        ChatHarness.waitUntil { app.session(ben) != null }
        val (main, list) = openMessageTab()
        ChatHarness.waitUntil { row(list, "Ben") != null }
        touch(main, row(list, "Ben")!!, hold = true)
        val sheet = main.supportFragmentManager.findFragmentByTag(MessageSessionActionSheet.TAG) as MessageSessionActionSheet
        touch(main, sheet.binding!!.actionDelete)
        // the confirm dialog's positiveButton view carries the delete the sheet set as its positive button
        touch(main, (ShadowDialog.getLatestDialog() as ConfirmDialog).views.positiveButton)

        ChatHarness.waitUntil { app.session(ben) == null }
        ChatHarness.waitUntil { sessionRows(list).none { it.uid == ben.id } && row(list, "Ben") == null }
        // and the server is told to delete it
        ChatHarness.waitUntil { api.server().requests.any { it.path.endsWith("chat_detail/del_conversation") && it.body.orEmpty().contains(ben.id.toString()) } }
        assertNull(app.session(ben))
    }

    @Test
    fun theOfficialSessionIsTheOfficialRowAndOpensItsChat() {
        ChatRoutes.deliver(api.server(), ChatRoutes.OFFICIAL_USER, me, "text", JSONObject().put("text", "Welcome"), null)
        val (main, list) = openMessageTab()
        val official = RuntimeEnvironment.getApplication().getString(R.string.lago_message_official_title)
        ChatHarness.waitUntil { row(list, official) != null }
        // the official accounts come from the server once sign-in has given the chat its request sender
        assertTrue(api.server().requests.any { it.path.endsWith("system-user/find") })
        assertTrue(sessionRows(list).none { it.uid == ChatRoutes.OFFICIAL_USER })
        touch(main, row(list, official)!!)
        var chat: android.content.Intent? = null
        ChatHarness.waitUntil { chat = shadowOf(main).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; chat != null }
        assertEquals(ImChatActivity::class.java.name, chat!!.component!!.className)
        assertEquals(ChatRoutes.OFFICIAL_USER.toString(), chat!!.getStringExtra(ImChatActivity.KEY_TARGET_UID))
        ActivityScenario.launch<ImChatActivity>(chat).use { screen ->
            screen.onActivity { assertEquals(official, it.binding!!.navigationTitle.titleView.text.toString()) }
        }
    }

    private fun chatWithBen() = ActivityScenario.launch<ImChatActivity>(
        ImChatActivity.LAUNCHER.buildChatIntent(RuntimeEnvironment.getApplication(), ben.id.toString(), me.toString())!!
    )

    /** What the server keeps of my messages of a type to Ben. */
    private fun sentToBen(type: String) = ChatRoutes.messages(api.server())
        .filter { it.optString("type") == type && it.getLong("from_user_id") == me && it.getLong("to_user_id") == ben.id }
        .map { it.get("payload").let { p -> p as? JSONObject ?: JSONObject(p.toString()) } }

    private fun pushedToBen(type: String) = ben.pushes.map { it.getJSONObject("msg") }.filter { it.getString("method") == "recv_chat_msg" }
        .map { JSONObject(it.getString("body")) }.filter { it.getString("type") == type }

    /** The device's pictures, as its media store lists them: two PNGs (ids 7 and 8) in one album. */
    class Photos : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(projection).apply {
                for (id in listOf(7L, 8L)) addRow(projection!!.map { column ->
                    when (column) {
                        MediaStore.MediaColumns._ID -> id
                        MediaStore.MediaColumns.MIME_TYPE -> "image/png"
                        MediaStore.MediaColumns.SIZE -> photo(context!!, id).length()
                        MediaStore.MediaColumns.DATA -> photo(context!!, id).absolutePath
                        "bucket_id" -> "1"
                        "bucket_display_name" -> "Camera"
                        else -> 1L
                    }
                }.toTypedArray())
            }

        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /** The file of the picture with the media store id. */
        fun photo(context: android.content.Context, id: Long) = File(context.cacheDir, "photo$id.png")
    }

    /** Lets the app's clock run ms (a panel rises as its animation runs). */
    private fun settle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun photo(id: Long) = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

    private val pickAnswer = AlbumPicker::class.java.getDeclaredField("multiUriEmitter").apply { isAccessible = true }

    /** Taps the image button; the image panel, once it lists the pictures. */
    private fun openImagePanel(chat: ImChatActivity): View {
        touch(chat, chat.findViewById(R.id.iv_send_image))
        settle(500)
        val panel = chat.binding!!.imagePanel
        ChatHarness.waitUntil { panel.findViewById<RecyclerView>(R.id.album_recycleview).findViewById<View>(R.id.iv_select) != null }
        return panel
    }

    /**
     * The image panel's two ways to pick: a picture tapped in the panel, then two chosen through "All photos" (the
     * album answers with both). Each is sent with the panel's Send, put in storage first, and reaches Ben; after Send
     * the panel closes whole and the input bar is back at the bottom.
     */
    @Test
    fun picturesPickedInTheImagePanelReachTheOtherUser() {
        var conf: JSONObject? = null
        cloud.obvivia.config.OssConfigManager.fetchAppConfig { conf = it } // the storage config, as the app's start fetches it
        ChatHarness.waitUntil { conf != null }
        val application = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(Photos::class.java, MediaStore.AUTHORITY)
        for (id in listOf(7L, 8L)) {
            val file = photo(application, id).apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47) + "photo $id".toByteArray()) }
            // the picture's content, as the media store opens it
            shadowOf(application.contentResolver).registerInputStreamSupplier(photo(id)) { file.inputStream() }
        }
        chatWithBen().use { screen ->
            screen.onActivity { chat ->
                val panel = openImagePanel(chat)
                touch(chat, panel.findViewById<RecyclerView>(R.id.album_recycleview).findViewById(R.id.iv_select))
                ChatHarness.waitUntil { panel.findViewById<View>(R.id.tv_send).isEnabled }
                touch(chat, panel.findViewById(R.id.tv_send))
            }
            ChatHarness.waitUntil { sentToBen("image").isNotEmpty() }
            val url = sentToBen("image").single().getString("url")
            assertTrue("uploaded before sending: $url", url.startsWith("http")) // the chat's media uploader puts it in storage
            assertTrue(java.net.URL(url).readBytes().isNotEmpty())
            screen.onActivity { chat ->
                val panel = openImagePanel(chat)
                touch(chat, panel.findViewById(R.id.tv_all_media))
                ChatHarness.waitUntil { shadowOf(chat).peekNextStartedActivityForResult() != null && pickAnswer.get(null) != null }
                val clip = ClipData.newRawUri("", photo(7)).apply { addItem(ClipData.Item(photo(8))) }
                shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
                ChatHarness.waitUntil { panel.findViewById<View>(R.id.tv_send).isEnabled }
                val input = chat.binding!!.inputLayout
                assertTrue("the open panel lifts the input bar", input.bottom < chat.binding!!.root.height)
                touch(chat, panel.findViewById(R.id.tv_send))
                settle(1500)
                // the panel closes whole: gone, and the input bar back at the bottom with no band under it
                assertEquals(View.GONE, panel.visibility)
                assertEquals(chat.binding!!.root.height, input.bottom)
            }
            ChatHarness.waitUntil { sentToBen("image").size == 3 }
            ChatHarness.waitUntil { pushedToBen("image").size == 3 }
        }
    }

    /** A gift the wallet can't pay for: the server refuses it and the chat offers the check-in, as the say-hi does. */
    @Test
    fun aGiftRefusedForBalanceOffersTheCheckIn() {
        WalletRoutes.balance(api.server()).put("coin", 0)
        chatWithBen().use { screen ->
            screen.onActivity { chat ->
                touch(chat, chat.findViewById(R.id.iv_send_gift))
                val gifts = ShadowDialog.getLatestDialog() as GiftDialog
                ChatHarness.waitUntil { gifts.findViewById<RecyclerView>(R.id.gift_recycle)?.childCount == 2 }
                touch(chat, gifts.findViewById<RecyclerView>(R.id.gift_recycle)!!.getChildAt(0))
                touch(chat, gifts.findViewById(R.id.tv_send)!!)
                ChatHarness.waitUntil { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.isShowing == true }
                val offer = ShadowDialog.getLatestDialog() as ConfirmDialog
                assertEquals(chat.getString(R.string.lago_insufficient_balance), offer.views.titleView.text.toString())
                assertTrue(offer.findViewById<View>(R.id.button_sign)!!.isShown)
            }
            assertTrue(sentToBen("gift").isEmpty())
        }
    }

    /**
     * A gift chosen by a tap goes out; Ben's bubble of the message delivered to him shows its name, and so does my chat
     * taken again from the server's history.
     */
    @Test
    fun theSecondGiftChosenByATapGoesOutWithItsIdAndName() {
        chatWithBen().use { screen ->
            screen.onActivity { chat ->
                touch(chat, chat.findViewById(R.id.iv_send_gift))
                val gifts = ShadowDialog.getLatestDialog() as GiftDialog
                // the panel's grid comes with the gift list the server answers
                ChatHarness.waitUntil { gifts.findViewById<RecyclerView>(R.id.gift_recycle)?.childCount == 2 }
                val grid = gifts.findViewById<RecyclerView>(R.id.gift_recycle)!!
                touch(chat, grid.getChildAt(1))
                ChatHarness.waitUntil { grid.getChildAt(1).isSelected }
                touch(chat, gifts.findViewById(R.id.tv_send)!!)
            }
            ChatHarness.waitUntil { sentToBen("gift").isNotEmpty() }
            assertEquals(2, sentToBen("gift").single().getInt("gift_id"))
            screen.onActivity { chat -> ChatHarness.waitUntil { chat.findViewById<View>(R.id.tv_gift_name)?.let { shows(it, "Heart   X1") } == true } }
        }
        ChatHarness.waitUntil { pushedToBen("gift").isNotEmpty() }
        val delivered = pushedToBen("gift").single().let { ChatMessageFactory.create(it).apply { json = it } } as GiftMessage
        delivered.prepare()
        val bubble = TextView(RuntimeEnvironment.getApplication())
        GiftChatItem.OTHER.bindGiftName(bubble, delivered.gift?.getDisplayName(), delivered.gift?.giftNum)
        assertEquals("Heart   X1", bubble.text.toString())
        assertEquals("gift_2.png", delivered.gift?.giftImg) // the icon the bubble loads
        // the app has the send's answer and has stored the gift under my account before I sign out
        ChatHarness.waitUntil { app.session(ben)?.latestMsg?.description == RuntimeEnvironment.getApplication().getString(R.string.hiya_ludo_im_gift_desc) }
        // I sign in again (an empty store): the chat opened takes the conversation from the server's history;
        // left and reopened, it shows it
        app.close()
        app = ChatHarness(api.server()).signIn()
        chatWithBen().use { ChatHarness.waitUntil { app.session(ben) != null } }
        chatWithBen().use { screen ->
            screen.onActivity { chat -> ChatHarness.waitUntil { chat.findViewById<View>(R.id.tv_gift_name)?.let { shows(it, "Heart   X1") } == true } }
        }
    }

    /**
     * A say-hi gift from Ben's profile that an empty wallet can't pay for: the server refuses it and, while the novice
     * check-in is open, the app offers the check-in. Cancel closes the offer; its sign-in button opens the check-in page.
     */
    @Test
    fun aSayHiRefusedForBalanceOffersTheCheckIn() {
        val wave = JSONObject().put("id", 7).put("name", "Wave").put("price", JSONArray().put(JSONObject().put("value", 10).put("type", 1)))
        ProfileRoutes.giftLists(api.server())["im_say"] = JSONArray().put(JSONObject().put("prop", wave).put("num", 1))
        WalletRoutes.balance(api.server()).put("coin", 0)
        val application = RuntimeEnvironment.getApplication()
        // the feed and the home list open a profile by its user id
        UserInfoActivity.launchByUserId(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(), ben.id, from = "community")
        ActivityScenario.launch<UserInfoActivity>(shadowOf(application).nextStartedActivity).use { screen ->
            screen.onActivity { profile ->
                val icon = profile.findViewById<android.widget.ImageView>(R.id.icon_say_hi)
                // the say-hi gift has come: the plain say-hi icon gives way to the gift's picture (none given here)
                ChatHarness.waitUntil { icon.drawable == null }
                fun offer(): ConfirmDialog {
                    touch(profile, profile.findViewById(R.id.layout_say_hi))
                    ChatHarness.waitUntil { (ShadowDialog.getLatestDialog() as? ConfirmDialog)?.isShowing == true }
                    return ShadowDialog.getLatestDialog() as ConfirmDialog
                }
                val first = offer()
                assertEquals(application.getString(R.string.lago_insufficient_balance), first.views.titleView.text.toString())
                assertTrue(first.views.messageView.text.isNotEmpty())
                // the one cancel button shown
                val cancel = listOf(first.views.negativeButton, first.views.neutralButton, first.views.positiveButton).single { it.isShown }
                assertTrue(shows(cancel, application.getString(R.string.cancel)))
                touch(profile, cancel)
                assertFalse(first.isShowing)
                val second = offer()
                touch(profile, second.findViewById<View>(R.id.button_sign)!!)
                assertFalse(second.isShowing)
            }
            val page = shadowOf(application).nextStartedActivity
            assertEquals(AppWebBrowserActivity::class.java.name, page.component!!.className)
            assertTrue(page.getStringExtra("url")!!.contains("award/sign"))
        }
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

    /** How many observers [data] holds (LiveData keeps them in its private mObservers map). */
    private fun observerCount(data: androidx.lifecycle.LiveData<*>): Int {
        val mObservers = androidx.lifecycle.LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        return (mObservers.get(data) as androidx.arch.core.internal.SafeIterableMap<*, *>).size()
    }

    /** The main screen closed after its message tab showed: the friend list's model no longer watches the friend sessions. */
    @Test
    fun aClosedMainScreenStopsWatchingTheFriendSessions() {
        val friends = SessionManager.getInstance().intimacySessions.sessionsLiveData
        fun observers() = observerCount(friends)
        val before = observers()
        ben.sendText(me, "hi Ann")
        ChatHarness.waitUntil { app.session(ben) != null }
        val (_, list) = openMessageTab()
        ChatHarness.waitUntil { row(list, "Ben") != null }
        assertEquals(before + 1, observers())
        mainScreen.pause().stop().destroy()
        assertEquals(before, observers())
    }

    /** An emoji Ben sends shows in the chat as his emoji row, and the session's preview names it. */
    @Test
    fun aReceivedEmojiShowsAsAnEmojiRow() {
        ChatRoutes.deliver(api.server(), ben.id, me, "emoji", JSONObject().put("symbol", "cool"), null)
        ChatHarness.waitUntil { app.session(ben)?.latestMsg?.description == "[cool]" }
        chatWithBen().use { screen ->
            screen.onActivity { chat -> ChatHarness.waitUntil { chat.findViewById<View>(R.id.iv_emoji) != null } }
        }
    }

    /** Ben's rows scrolled by a finger, up and down again: each row view keeps one earnings observer, not one per bind. */
    @Test
    fun scrolledRowsKeepOneEarningsObserverEach() {
        repeat(20) { i ->
            ben.sendText(me, "line $i")
            ChatHarness.waitUntil { app.session(ben)?.unread == i + 1 }
        }
        chatWithBen().use { screen ->
            screen.onActivity { chat ->
                ChatHarness.waitUntil { shownTexts(chat).size == 20 }
                val list = chat.binding!!.imRecycleView
                val rewarded = androidx.lifecycle.ViewModelProvider(chat)[im.chat.ImChatViewModel::class.java].rewardedMessages
                fun observers() = observerCount(rewarded)
                fun scrollUpAndBack() {
                    touch(chat, list, dy = list.height / 3)
                    touch(chat, list, dy = -list.height / 3)
                }
                scrollUpAndBack()
                val settled = observers()
                repeat(3) { scrollUpAndBack() }
                assertTrue(settled > 0)
                assertEquals(settled, observers())
            }
        }
    }
}
