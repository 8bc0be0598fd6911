package tests.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.empty.EmptyDataItem
import app.message.list.MessageListFragment
import com.soldavik.android.R
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.community.MomentDetailActivity
import com.soldavik.android.main.settings.SettingsActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import com.soldavik.android.main.social.block.UserBlockListActivity
import com.soldavik.android.main.social.friends.FriendRequestActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowView
import org.robolectric.util.ReflectionHelpers
import stubserver.routes.StartRoutes
import tests.chat.ChatHarness
import tests.chat.OtherUser
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor
import tests.common.Screen.shows
import tests.common.Screen.fragment
import tests.common.Screen.textIn
import tests.common.Screen.touch
import java.time.Duration

/** The main screen's lists and the block list, touched as a finger touches them, signed in by phone. */
@RunWith(RobolectricTestRunner::class)
class MainListsTest {
    @get:Rule
    val api = StubServerRule()

    private lateinit var chat: ChatHarness
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // view animations run as the window is drawn (see frame)
        ShadowView.setUseRealViewAnimations(true)
        chat = ChatHarness(api.server()).signIn()
    }

    @After
    fun signOut() = chat.close()

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { ShadowLooper.idleMainLooper() }

    private fun openTab(main: MainActivity, index: Int) = touch(main, main.binding.homeIndicator.mTabIndicator.getTabAt(index)!!.view)

    /** The screen the app starts from activity, once it has started it. */
    private fun started(activity: Activity): Intent {
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** The pull-to-refresh list the screen shows now (other tabs' pages lie outside the window). */
    private fun shownRefresh(activity: Activity): SwipeRefreshLayout {
        val found = mutableListOf<SwipeRefreshLayout>()
        fun walk(view: View) {
            if (view is SwipeRefreshLayout && view.isShown && view.getGlobalVisibleRect(Rect())) found += view
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return found.single()
    }

    /**
     * One frame: the main looper's clock moves on 16 ms and the window is drawn at that time. The host draws no frames
     * itself, and the pull's spinner calls the list's refresh when its animation has been drawn to the end.
     */
    private fun frame(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        val window = activity.window.decorView
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis())
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
    }

    private fun requests(pathEnd: String) = api.server().requests.toList().count { it.path.endsWith(pathEnd) }

    /** Pulls the list down: the spinner shows, the list reloads (asking pathEnd again, if given) and the spinner goes. */
    private fun pull(activity: Activity, refresh: SwipeRefreshLayout, pathEnd: String? = null) {
        val asked = pathEnd?.let { requests(it) } ?: 0
        waitFor { frame(activity); !refresh.isRefreshing } // a pull while the last load's spinner still shows is ignored
        waitFor { touch(activity, refresh, dy = 300); refresh.isRefreshing } // pulled again if the spinner didn't take it
        waitFor {
            frame(activity)
            !refresh.isRefreshing && (pathEnd == null || requests(pathEnd) > asked)
        }
    }

    private fun rowWithText(list: ViewGroup, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { shows(it, text) }

    @Test
    fun eachTabsListTakesATapAndAPull() {
        val main = open(MainActivity::class.java)
        // home: a tap on a user's row opens their profile; one pull shows a user the server has added since
        val users = shownRefresh(main)
        waitFor { textIn(users).contains("Omar") }
        touch(main, rowWithText(users.findViewById(R.id.explore_recyclerview), "Omar")!!)
        assertEquals(UserInfoActivity::class.java.name, started(main).component?.className)
        api.server().store[StartRoutes.HOME_USERS] = JSONArray(api.server().store[StartRoutes.HOME_USERS].toString())
            .put(JSONObject().put("user_id", 1003).put("nickname", "Lina").put("gender", 2).put("age", 22)).toString()
        pull(main, users, "/recommend/v1/home/list")
        waitFor { textIn(users).contains("Lina") }
        // community: a tap on a moment opens it
        openTab(main, 1)
        touch(main, shownRefresh(main))
        assertEquals(MomentDetailActivity::class.java.name, started(main).component?.className)
        pull(main, shownRefresh(main), "/api/v1/community/moment/list")
        // message: a tap on the friend requests row opens them
        openTab(main, 2)
        val messages = shownRefresh(main)
        val list = messages.findViewById<ViewGroup>(R.id.list_message)
        val title = main.getString(R.string.lago_message_entry_friend_requests)
        waitFor { rowWithText(list, title) != null }
        touch(main, rowWithText(list, title)!!)
        assertEquals(FriendRequestActivity::class.java.name, started(main).component?.className)
        pull(main, messages)
    }

    @Test
    fun blockListTakesATapAndAPull() {
        val settings = open(SettingsActivity::class.java)
        touch(settings, settings.findViewById(R.id.menu_block_list))
        val blocked = open(UserBlockListActivity::class.java, started(settings))
        touch(blocked, shownRefresh(blocked))
        pull(blocked, shownRefresh(blocked), "/block/user_list")
    }

    @Test
    fun messageListShowsItsEmptyRowAtMostOnce() {
        val main = open(MainActivity::class.java)
        openTab(main, 2)
        val messages = fragment(main.supportFragmentManager, MessageListFragment::class.java)!!
        fun emptyRows() = messages.adapters.sessionAdapter.dataSource.items.count { it.value is EmptyDataItem }
        waitFor { emptyRows() == 1 }
        pull(main, shownRefresh(main))
        assertEquals(1, emptyRows())

        // once a chat is in the list, each update leaves no empty row
        val ben = OtherUser(api.server(), "Ben").connect()
        ben.sendText(chat.id, "hi")
        waitFor { messages.adapters.dataSource.itemCount == 1 }
        repeat(3) { pull(main, shownRefresh(main)) }
        assertEquals(0, emptyRows())
        ben.close()
    }
}
