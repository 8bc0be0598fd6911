package tests.games

import account.AccountFacade
import account.BaseUserInfo
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.callback.WebViewCore
import app.settings.GameSettings
import app.storage2.GameStorage
import com.belmetor.basic.library.ixdato.core.impls.jvm.IxdaToBaseImpl
import com.soldavik.android.game.web.GameWebMobileActivity
import com.soldavik.android.main.settings.SettingsActivity
import dialog2.NetworkErrorDialog
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertSame
import reward.OnlineRewardTipDialog
import stubserver.chat.MessageRelay
import app.gameentry.GameEntryKeys
import app.gameentry.GameRulesStore
import app.gameentry.LudoRoomManager
import com.soldavik.android.R
import com.soldavik.android.main.MainActivity
import com.soldavik.android.im.chat.sheet.BaseParentSheet
import com.soldavik.android.main.settings.userinfo.GameUserInfoSheet
import com.soldavik.android.game.GameDispatchActivity
import gameroom.GameRoomLauncher
import game.dialog.GameLocalRecordDialogFragment
import game.dialog.LocalRecordSelector
import game.room.GameLocalRoomData
import androidx.recyclerview.widget.RecyclerView
import org.cocos2dx.javascript.GameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.routes.AccountRoutes
import stubserver.routes.GamesRoutes
import tests.common.Screen
import tests.common.StubServerRule

@RunWith(RobolectricTestRunner::class)
class GamesJobsTest {
    @get:Rule
    val api = StubServerRule()

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** The screens a test opened; they leave the front when it ends, as on a device once another screen opens. */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    private fun host(): FragmentActivity = open(FragmentActivity::class.java)

    /** Turns the device's network on or off (the host's default network lacks the internet capability the app checks). */
    private fun online(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = shadowOf(cm.getNetworkCapabilities(cm.activeNetwork))
        if (on) caps.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) else caps.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun signIn(): Long {
        online(true)
        StubServerRule.signInByPhone(api.server(), "+1555017" + (1000 + System.nanoTime() % 9000))
        StubServerRule.waitFor { AccountFacade.getCurrentUserId() > 0 }
        return AccountFacade.getCurrentUserId()
    }

    @After
    fun leave() {
        opened.forEach { it.pause() }
        if (AccountFacade.getCurrentUserId() > 0) AccountFacade.getSessionHub().logout()
        GameStorage.getStore().clearAll() // the stored session outlives a test
    }

    /** The next screen the app starts, once it has started it. */
    private fun started(): Intent {
        var intent: Intent? = null
        StubServerRule.waitFor { intent = app.nextStartedActivity; intent != null }
        return intent!!
    }

    /** The game screen the app starts next. */
    private fun followToGame(): GameActivity {
        val intent = started()
        assertEquals(GameActivity::class.java.name, intent.component!!.className)
        return open(GameActivity::class.java, intent)
    }

    /** What the game page calls: "namespace.method" with {"data": args, "_dscbstub": callback}. */
    private fun page(game: GameWebMobileActivity, method: String, args: JSONObject, callback: String? = null): JSONObject {
        val bridge = shadowOf(game.webView).getJavascriptInterface(WebViewCore.NAMESPACE) as IxdaToBaseImpl.JavascriptInterfaceObject
        val answer = JSONObject(bridge.call(method, JSONObject().put("data", args).put("_dscbstub", callback).toString()))
        ShadowLooper.idleMainLooper()
        return answer
    }

    /** The page's game scene loads: the start calls held back until now reach it. */
    private fun loadGameScene(game: GameActivity): String {
        page(game, "ludo.client.match.onLoad", JSONObject())
        page(game, "ludo.client.match.onEvent", JSONObject().put("name", "ON_LOAD_LUDO_MATCH"))
        return shadowOf(game.webView).lastEvaluatedJavascript
    }

    /**
     * A match, a private room and a team open the game screen, which stays the same screen past its
     * network check; the game scene gets the start call and the panel closes when the game starts.
     */
    @Test
    fun matchPrivateRoomAndTeamStayOpenAndStartTheirGame() {
        signIn()
        val cases = listOf(
            Triple({ a: FragmentActivity -> GameRoomLauncher.startQuickMatch(a) }, "GameMatchEntryFragment", "START_LUDO_MATCH"),
            Triple({ a: FragmentActivity -> GameRoomLauncher.startPrivateRoom(a, "1001", from = "invite") }, "GameEntryPrivateLocalFragment", "START_LUDO_PRIVATE"),
            Triple({ a: FragmentActivity -> GameRoomLauncher.startTeamRoomDirect(a, "2001", from = "invite") }, "GameEntryTeamFragment", "START_LUDO_TEAM"),
        )
        for ((launch, tag, start) in cases) {
            launch(host())
            val game = followToGame()
            val panel = game.supportFragmentManager.findFragmentByTag(tag)!!
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            assertSame(panel, game.supportFragmentManager.findFragmentByTag(tag))
            assertEquals(Lifecycle.State.RESUMED, game.lifecycle.currentState)

            val script = loadGameScene(game)
            assertTrue(script, script.contains("\"name\":\"$start\""))
            if (start != "START_LUDO_MATCH") assertTrue(script, script.contains(if (start == "START_LUDO_TEAM") "2001" else "1001"))
            page(game, "ludo.client.match.onEvent", JSONObject().put("name", start.replace("START_", "ON_START_") + "_RESULT")
                .put("data", JSONObject().put("isSuccess", true)))
            assertEquals(null, game.supportFragmentManager.findFragmentByTag(tag))
        }
    }

    /** The match panel opened again on fewer bet tiers than the bet picked before shows the recommended one of the new tiers. */
    @Test
    fun matchPanelOnFewerTiersFallsBackToTheRecommendedBet() {
        signIn()
        GameRoomLauncher.startQuickMatch(host())
        val game = followToGame()
        val bet = { game.findViewById<TextView>(R.id.tvBetsNum)?.text.toString().trim() }
        StubServerRule.waitFor { bet() == "50" }
        Screen.touch(game, game.findViewById(R.id.plusBet))
        assertEquals("200", bet())

        api.server().store[GamesRoutes.TIERS] = """[{"asset_min":0,"root_amt":10},{"asset_min":500,"root_amt":50,"is_recommend":true}]"""
        page(game, "ludo.client.match.showMatchEntryScene", JSONObject().put("isHidden", false))
        StubServerRule.waitFor { bet() == "50" }
    }

    /** Without a network the game screen shows the network error dialog; it goes when the network is back. */
    @Test
    fun networkErrorDialogFollowsTheNetworkWithoutRecreatingTheScreen() {
        GameRoomLauncher.startQuickMatch(host())
        val game = followToGame()
        val panel = game.supportFragmentManager.findFragmentByTag("GameMatchEntryFragment")!!
        val dialog = { game.supportFragmentManager.findFragmentByTag(NetworkErrorDialog.TAG) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(dialog() is NetworkErrorDialog)

        online(true)
        game.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(null, dialog())

        online(false)
        game.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertTrue(dialog() is NetworkErrorDialog)
        assertSame(panel, game.supportFragmentManager.findFragmentByTag("GameMatchEntryFragment"))
        assertEquals(Lifecycle.State.RESUMED, game.lifecycle.currentState)

        // its button, with its word, leaves the game
        val leave = dialog()!!.requireView().findViewById<TextView>(R.id.tip_dialog_ok)
        assertEquals(game.getString(R.string.ludo_game_network_exit), leave.text.toString())
        Screen.touch(game, leave)
        assertTrue(game.isFinishing)
    }

    /** The page of a local (offline) game reaches the app's own JS API: it reads the start-link params and saves its game. */
    @Test
    fun gamePageGetsStartLinkParamsAndSavesALocalGame() {
        GameRoomLauncher.startOfflineRoom(host())
        val game = followToGame()

        assertEquals(0, page(game, "ludo.client.jsGetStartLinkParams", JSONObject(), "cbLink").getInt("code"))
        val script = shadowOf(game.webView).lastEvaluatedJavascript
        val answer = JSONObject(script.substringAfter("cbLink(").substringBeforeLast(".data);")).getJSONObject("data")
        assertEquals(0, answer.getInt("code"))
        assertEquals(0, answer.getJSONObject("data").getJSONArray("share_private_room").length())

        val record = JSONObject().put("mode", 1).put("quantity", 4).put("record", "turn-12").put("store_id", 4711)
        assertEquals(0, page(game, "ludo.client.saveLudoLocalGame", record, "cbSave").getInt("code"))
        StubServerRule.waitFor { GameSettings.getCustomValue("LUDO_LOCAL_RECORDS")?.contains("\"store_id\":4711") == true }
        assertTrue(GameSettings.getCustomValue("LUDO_LOCAL_RECORDS")!!.contains("turn-12"))
    }

    /** A saved local game shows once in the Load dialog, however often the store sends its list, and goes once deleted there. */
    @Test
    fun savedLocalGameShowsOnceInTheLoadDialogAndGoesWhenDeleted() {
        GameRoomLauncher.startOfflineRoom(host())
        val game = followToGame()
        page(game, "ludo.client.saveLudoLocalGame", JSONObject().put("mode", 1).put("quantity", 4).put("record", "turn-3").put("store_id", 4712))
        StubServerRule.waitFor { GameSettings.getCustomValue("LUDO_LOCAL_RECORDS")?.contains("\"store_id\":4712") == true }
        Screen.touch(game, game.findViewById(R.id.load))
        val list = shownDialog(game, GameLocalRecordDialogFragment.TAG)!!.requireView().findViewById<RecyclerView>(R.id.recycle_view)
        val rows = { (list.adapter as LocalRecordSelector).dataSource.items.map { it.getValueAs(GameLocalRoomData::class.java)?.storeId } }
        ShadowLooper.idleMainLooper()
        assertEquals(1, rows().count { it == 4712L })

        Screen.touch(game, list.findViewHolderForAdapterPosition(rows().indexOf(4712L))!!.itemView)
        Screen.touch(game, list.rootView.findViewById(R.id.dlg_cancel_btn))
        Screen.touch(game, shownDialog(game, "DeleteDialog")!!.requireView().findViewById(R.id.tip_dialog_ok))
        ShadowLooper.idleMainLooper()
        assertEquals(0, rows().count { it == 4712L })
    }

    /**
     * The online reward tip and a task reward the message server pushes show their popups over the screen in front: the
     * tip's OK closes it, the reward bar's OK opens the received reward's page.
     */
    @Test
    fun rewardTipAndTaskRewardShowTheirPopups() {
        val me = signIn()
        StubServerRule.waitFor { MessageRelay.of(api.server()).isOnline(me) }
        val screen = open(SettingsActivity::class.java)
        val relay = MessageRelay.of(api.server())

        relay.push("user_task", 0, me, "finish_motivate_keep_alive",
            JSONObject().put("reward_type", "gem").put("minutes", 30).put("reward_num", 5))
        StubServerRule.waitFor { screen.supportFragmentManager.findFragmentByTag(OnlineRewardTipDialog.TAG) != null }
        val tip = screen.supportFragmentManager.findFragmentByTag(OnlineRewardTipDialog.TAG) as DialogFragment
        assertTrue(tip.requireView().findViewById<TextView>(R.id.messageText).text.contains("online for 30 minutes"))
        Screen.touch(screen, tip.requireView().findViewById(R.id.button_confirm))
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag(OnlineRewardTipDialog.TAG))

        relay.push("user_task", 0, me, "can_recv_reward",
            JSONObject().put("reward_type", "heart").put("reward_num", 3).put("task_type", "daily_chat").put("task_title", "Chat with a friend"))
        val bar = { screen.window.decorView.findViewById<View>(R.id.remind_bar_layout) }
        StubServerRule.waitFor { bar() != null }
        assertTrue(bar().findViewById<TextView>(R.id.message).text.contains("3 for Chat with a friend"))
        app.clearNextStartedActivities()
        Screen.touch(screen, bar().findViewById(R.id.button_action))
        val page = Uri.decode(started().toUri(0))
        assertTrue(page, page.contains("award/task/received") && page.contains("task_type=daily_chat"))
    }

    /**
     * A player the game page opens the user sheet for shows the gender of that player's profile; the first sheet closes
     * by a tap on the dimmed area, the second by "Send a gift", which reaches the page.
     */
    @Test
    fun gameUserSheetShowsThePlayersGenderAndCloses() {
        signIn()
        GameRoomLauncher.startOfflineRoom(host())
        val game = followToGame()
        for ((gender, icon) in listOf(BaseUserInfo.GENDER_MALE to R.drawable.lago_user_gender_ic_male, BaseUserInfo.GENDER_FEMALE to R.drawable.lago_user_gender_ic_female)) {
            val player = AccountRoutes.newUser(api.server(), "phone", "+1555018${1000 + gender}").put("nickname", "P$gender").put("gender", gender)
            val gift = gender == BaseUserInfo.GENDER_FEMALE
            Thread.sleep(600) // the sheet and its profile load let one through per 0.5 s
            page(game, "ludo.client.openUserInfoDialog", JSONObject().put("user_id", player.getLong("user_id")).put("show_gift_btn", gift), "cbSheet")
            val sheet = BaseParentSheet.getTopChild<GameUserInfoSheet>(game)!!
            StubServerRule.waitFor { sheet.findViewById<TextView>(R.id.tv_nick_name).text.toString() == "P$gender" }
            val shown = sheet.findViewById<ImageView>(R.id.user_gender)
            assertEquals(View.VISIBLE, shown.visibility)
            assertEquals(icon, shadowOf(shown.drawable).createdFromResId)

            if (gift) Screen.touch(game, sheet.findViewById(R.id.send_gift_btn))
            else Screen.touch(game, sheet.findViewById(R.id.dim_view), dy = 1) // near the dimmed area's top, above the panel
            assertEquals(null, BaseParentSheet.getTopChild<View>(game))
        }
        val answer = shadowOf(game.webView).lastEvaluatedJavascript
        assertTrue(answer, answer.contains("cbSheet(") && answer.contains("\"action\":\"send_gift\""))
    }

    /** Sits the signed-in user in room 1001 (the game screen it starts is left unopened). */
    private fun sitInRoom1001(activity: FragmentActivity) {
        var code = -2
        LudoRoomManager.joinRoomByType(activity, "1001", LudoRoomManager.roomTypePrivate) { c, _, _ -> code = c }
        StubServerRule.waitFor { code == 0 }
        app.nextStartedActivity
    }

    /** Sits the signed-in user in room 1001, then joins team 2001 (its result goes to joined): the game recall asks first. */
    private fun recallOnJoiningTheTeam(activity: FragmentActivity, joined: (Int) -> Unit): DialogFragment {
        sitInRoom1001(activity)
        LudoRoomManager.joinRoomByType(activity, "2001", LudoRoomManager.roomTypeTeam) { c, _, _ -> joined(c) }
        StubServerRule.waitFor { activity.supportFragmentManager.findFragmentByTag("RalviTixDialog") != null }
        return activity.supportFragmentManager.findFragmentByTag("RalviTixDialog") as DialogFragment
    }

    /** A user who sits in a room and joins a team is asked to go back to the room's game first (the game recall). */
    @Test
    fun joiningWhileInARoomOffersTheGameRecall() {
        signIn()
        val activity = host()
        val recall = recallOnJoiningTheTeam(activity) { }
        Screen.touch(activity, recall.requireView().findViewById(R.id.button_confirm))
        val game = followToGame()
        assertTrue(game.intent.getBooleanExtra("game_recall", false))
        assertTrue(loadGameScene(game).contains("START_LUDO_GAME_RECALL"))
        assertEquals(0, GamesRoutes.rooms(api.server(), GamesRoutes.TEAMS)["2001"]!!.getJSONArray("players").length())
    }

    /** Leaving the room from the game recall (its cancel) reaches the server: the user's next join asks nothing. */
    @Test
    fun leavingTheRoomFromTheRecallIsHeardByTheNextJoin() {
        signIn()
        val activity = host()
        var code = -2
        val recall = recallOnJoiningTheTeam(activity) { code = it }
        Screen.touch(activity, recall.requireView().findViewById(R.id.button_cancel))
        StubServerRule.waitFor { code == 0 }

        code = -2
        LudoRoomManager.joinRoomByType(activity, "2001", LudoRoomManager.roomTypeTeam) { c, _, _ -> code = c }
        StubServerRule.waitFor { code == 0 }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("RalviTixDialog"))
    }

    /** The dialog shown under tag, in the screen or one of its panels. */
    private fun shownDialog(game: FragmentActivity, tag: String) =
        Screen.fragment(game.supportFragmentManager, DialogFragment::class.java) { it.tag == tag && it.dialog?.isShowing == true }

    /**
     * The private room panel's Join room asks for a room number; a user still in another room is asked the recall
     * question over the join dialog, whose Cancel leaves that room and joins the one typed, closing the join dialog.
     */
    @Test
    fun joinRoomDialogAsksTheRecallThenJoinsTheTypedRoom() {
        val me = signIn()
        GamesRoutes.rooms(api.server(), GamesRoutes.ROOMS)["1002"] = GamesRoutes.room(4, false)
        GameRoomLauncher.startLocalRoom(host())
        val game = followToGame()
        sitInRoom1001(game)
        Screen.touch(game, game.findViewById(R.id.tab_private))
        Thread.sleep(600) // the app's tap guard (0.5 s) is process-wide
        Screen.touch(game, game.findViewById(R.id.join_button))
        val join = shownDialog(game, "GameJoinRoomDialogFragment")!!
        join.requireView().findViewById<TextView>(R.id.dialog_input_text).text = "1002"
        Screen.touch(game, join.requireView().findViewById(R.id.dialog_button_confirm))

        StubServerRule.waitFor { shownDialog(game, "RalviTixDialog") != null }
        assertTrue(join.dialog!!.isShowing)
        Screen.touch(game, shownDialog(game, "RalviTixDialog")!!.requireView().findViewById(R.id.tip_dialog_cancel))
        StubServerRule.waitFor { shownDialog(game, "GameJoinRoomDialogFragment") == null }
        val players = { room: String -> GamesRoutes.rooms(api.server(), GamesRoutes.ROOMS)[room]!!.getJSONArray("players").toString() }
        assertTrue(players("1002").contains("$me") && !players("1001").contains("$me"))
    }

    /** The quick game of the home tab opens the game screen with its match data and the match panel. */
    @Test
    fun homeQuickGameOpensGameScreenWithRoomData() {
        signIn()
        val main = open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        StubServerRule.waitFor { main.findViewById<View>(R.id.entry_button_quick)?.isShown == true }
        Thread.sleep(600) // the app's tap guard (0.5 s) is process-wide: an earlier tap must not hold this one back
        Screen.touch(main, main.findViewById(R.id.entry_button_quick))
        StubServerRule.waitFor { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(GameActivity::class.java.name, intent.component!!.className)
        val data = GameEntryKeys.getAutoMatchData(Intent(intent), false)!!
        assertEquals("quick_game", data.enterType)
        assertEquals(4, data.players)

        val game = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertNotNull(game.supportFragmentManager.findFragmentByTag("GameMatchEntryFragment"))
    }

    /** Joining a private room and a team through the stand-in reaches the game screen on that room. */
    @Test
    fun joinRoomAndTeamReachGameScreen() {
        val activity = host()
        var code = -2
        LudoRoomManager.joinRoomByType(activity, "1001", LudoRoomManager.roomTypePrivate) { c, _, _ -> code = c }
        StubServerRule.waitFor { code != -2 }
        assertEquals(0, code)
        val room = app.nextStartedActivity
        assertEquals(GameActivity::class.java.name, room.component!!.className)
        assertEquals("private_room", room.getStringExtra("entry_type"))
        assertEquals("1001", room.getStringExtra("room_id"))
        assertNotNull(Robolectric.buildActivity(GameActivity::class.java, room).setup().get()
            .supportFragmentManager.findFragmentByTag("GameEntryPrivateLocalFragment"))

        code = -2
        LudoRoomManager.joinRoomByType(activity, "2001", LudoRoomManager.roomTypeTeam) { c, _, _ -> code = c }
        StubServerRule.waitFor { code != -2 }
        val team = app.nextStartedActivity
        assertEquals("team_room", team.getStringExtra("entry_type"))
        assertEquals("2001", team.getStringExtra("team_id"))
        assertTrue((GamesRoutes.rooms(api.server(), GamesRoutes.TEAMS)["2001"]!!.getJSONArray("players")).length() == 1)
    }

    /** A full room, a room whose game has begun and a missing team each show the code's message. */
    @Test
    fun fullOrClosedRoomShowsItsMessage() {
        val rooms = GamesRoutes.rooms(api.server(), GamesRoutes.ROOMS)
        rooms["1002"] = GamesRoutes.room(0, false)
        rooms["1003"] = GamesRoutes.room(4, true)
        val activity = host()
        val cases = listOf(
            Triple("1002", LudoRoomManager.roomTypePrivate, "The room is full"),
            Triple("1003", LudoRoomManager.roomTypePrivate, "The game has already begun"),
            Triple("9999", LudoRoomManager.roomTypeTeam, "The team does not exist"),
        )
        for ((id, type, message) in cases) {
            var code = -2
            LudoRoomManager.joinRoomByType(activity, id, type) { c, _, _ -> code = c }
            StubServerRule.waitFor { code != -2 }
            ShadowLooper.idleMainLooper()
            val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text)
            assertEquals(message, toast.text.toString())
            assertEquals(null, app.nextStartedActivity)
        }
    }

    /**
     * The start link opens the game screen at once when it asks for no login, and through the
     * login page (holding the game screen to open after) when it needs a signed-in account.
     */
    @Test
    fun startLinkOpensGameScreenAfterItsLoginCheck() {
        val link = Uri.parse("gameapp://gameapp.example/ludo/start?xl_login=-1&players=2")
        Robolectric.buildActivity(GameDispatchActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        val next = app.nextStartedActivity
        assertEquals(GameActivity::class.java.name, next.component!!.className)
        assertEquals(link, next.data)

        val needsLogin = Uri.parse("gameapp://gameapp.example/ludo/start?xl_login=1")
        Robolectric.buildActivity(GameDispatchActivity::class.java, Intent(Intent.ACTION_VIEW, needsLogin)).setup()
        val login = app.nextStartedActivity
        val pending = login.getParcelableExtra<Intent>("PendingIntentOnLoginAccount")!!
        assertEquals(GameActivity::class.java.name, pending.component!!.className)
        assertEquals(needsLogin, pending.data)
    }

    /** Back on the game screen closes the open player sheet first (the game stays); back with no sheet asks to leave. */
    @Test
    fun backClosesThePlayerSheetThenAsksToLeaveTheGame() {
        signIn()
        GameRoomLauncher.startOfflineRoom(host())
        val game = followToGame()
        page(game, "ludo.client.match.showLocalEntryScene", JSONObject().put("isHidden", true)) // the local game starts
        Thread.sleep(600) // the sheet lets one through per 0.5 s
        page(game, "ludo.client.openUserInfoDialog", JSONObject().put("user_id", AccountFacade.getCurrentUserId()))
        assertNotNull(BaseParentSheet.getTopChild<GameUserInfoSheet>(game))
        val back = {
            listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)
                .forEach { game.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        back()
        assertEquals(null, BaseParentSheet.getTopChild<View>(game))
        assertTrue(!game.isFinishing && shownDialog(game, "ExitDialog") == null)

        back()
        val exit = shownDialog(game, "ExitDialog")!!.requireView()
        assertEquals("Exit", exit.findViewById<TextView>(R.id.dialog_title).text.toString())
        assertEquals("Leave the game now?", exit.findViewById<TextView>(R.id.tip_dialog_text).text.toString())
        assertTrue(!game.isFinishing)
    }

    /** The game screen turned (re-created) while it asks to leave shows no empty question without its buttons. */
    @Test
    fun gameTurnedWhileItAsksToLeaveShowsNoEmptyQuestion() {
        GameRoomLauncher.startOfflineRoom(host())
        val game = followToGame()
        page(game, "ludo.client.match.showLocalEntryScene", JSONObject().put("isHidden", true))
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { game.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNotNull(shownDialog(game, "ExitDialog"))
        val turned = opened.last().recreate().get() as GameActivity
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(null, shownDialog(turned, "ExitDialog"))
    }

    /** On a fresh start (no room rules cached), an answer with no game classes in it is asked for once, not again and again. */
    @Test
    fun roomRulesAnswerWithoutGameClassesIsAskedForOnce() {
        online(true)
        (GameRulesStore::class.java.getDeclaredField("configsByScope").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val rules = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setHeader("Content-Type", "application/json")
                    .setBody("""{"code":0,"msg":"ok","data":{"game_class_map":{}}}""")
            }
            start()
        }
        try {
            StubServerRule.pointApiAt(rules.url("/").toString())
            GameRulesStore.prefetchGameRules()
            StubServerRule.waitFor { rules.requestCount > 0 }
            repeat(200) { ShadowLooper.idleMainLooper(); Thread.sleep(10) } // replies arrive on the main looper
            val paths = generateSequence { rules.takeRequest(0, TimeUnit.SECONDS) }.map { it.path!! }.toList()
            assertEquals(1, paths.count { it.endsWith("/default_match_cond/list") })
        } finally {
            rules.shutdown()
        }
    }
}
