package tests.games

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.gameentry.GameEntryKeys
import app.gameentry.LudoRoomManager
import com.soldavik.android.R
import com.soldavik.android.game.GameDispatchActivity
import gameroom.GameRoomLauncher
import org.cocos2dx.javascript.GameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.routes.GamesRoutes
import tests.common.StubServerRule

@RunWith(RobolectricTestRunner::class)
class GamesJobsTest {
    @get:Rule
    val api = StubServerRule()

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun host(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** The quick game of the home tab opens the game screen with its match data and the match panel. */
    @Test
    fun homeQuickGameOpensGameScreenWithRoomData() {
        GameRoomLauncher.startQuickMatch(host())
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
}
