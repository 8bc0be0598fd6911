package tests.start

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import app.chat.session.SessionManager
import app.common.PermissionDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.android.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import reward.TaskRewardDialog
import stubserver.routes.StartRoutes
import stubserver.routes.WalletRoutes
import tests.chat.ChatHarness
import tests.chat.OtherUser
import tests.common.Screen
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor
import update2.UpdateDialogFragment
import java.time.Duration

/** The main screen's popups, which wait for the checks its start runs, and its bottom message tab's count. */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {
    @get:Rule
    val api = StubServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<*>>()

    /** The screens a test opened leave the front when it ends, as on a device once another screen opens. */
    @After
    fun leave() = opened.forEach { it.pause().stop() }

    /** The main screen of a user who allowed location before, so it does not ask for it first. */
    private fun openMain(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).also { opened += it }.setup().get()
    }

    /** Lets the main screen's dialog queue run until a dialog of type shows over it. */
    private fun waitForDialog(main: MainActivity, type: Class<out DialogFragment>) = waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        main.supportFragmentManager.fragments.any { type.isInstance(it) && (it as DialogFragment).dialog?.isShowing == true }
    }

    /**
     * A task reward the server holds waits for the checks before it (novice check-in, approach, game recall), then shows;
     * its OK opens the task page.
     */
    @Test
    fun queuedTaskRewardShowsOverTheMainScreen() {
        api.server().store[WalletRoutes.SUMMARY] = """{"reward_type":"heart","can_recv_reward_num":3,"reward_num_total":30}"""
        StubServerRule.signInByPhone(api.server(), "+15550190031")
        val main = openMain()
        waitForDialog(main, TaskRewardDialog::class.java)
        val dialog = main.supportFragmentManager.findFragmentByTag(TaskRewardDialog.TAG) as DialogFragment
        shadowOf(app).clearNextStartedActivities()
        Screen.touch(main, dialog.requireView().findViewById(R.id.button_confirm))
        assertEquals(null, main.supportFragmentManager.findFragmentByTag(TaskRewardDialog.TAG))
        val page = Uri.decode(shadowOf(app).nextStartedActivity?.toUri(0))
        assertTrue(page, page.contains("award/task") && page.contains("from=start_up_toast"))
    }

    /** On a phone with notifications on that doesn't let the app draw over others, the overlay prompt shows once the checks before it end. */
    @Test
    fun overlayPermissionPromptShowsOverTheMainScreen() {
        StubServerRule.signInByPhone(api.server(), "+15550190032")
        waitForDialog(openMain(), PermissionDialogFragment::class.java)
    }

    /** A recommended upgrade the server asks to offer once a month shows at one start and not at the next. */
    @Test
    fun monthlyUpgradeOfferIsNotShownAgainAtTheNextStart() {
        api.server().store[StartRoutes.UPGRADE] = """{"upgrade_type":1,"target_version":"999.0.0","remind_interval":2592000}"""
        StubServerRule.signInByPhone(api.server(), "+15550190033")
        val first = openMain()
        waitForDialog(first, UpdateDialogFragment::class.java)
        val offer = first.supportFragmentManager.findFragmentByTag(UpdateDialogFragment.DIALOG_TAG) as DialogFragment
        Screen.touch(first, offer.requireView().findViewById(R.id.update_negative))
        opened.removeAt(0).pause().stop().destroy()

        val second = openMain()
        waitFor { api.server().requests.count { it.path.endsWith("/upgrade/get") } == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, second.supportFragmentManager.findFragmentByTag(UpdateDialogFragment.DIALOG_TAG))
    }

    /** The bottom message tab shows the unread count of the message tab's sessions, and none once the chat is read. */
    @Test
    fun messageTabShowsTheUnreadCountUntilTheChatIsRead() {
        val me = ChatHarness(api.server()).signIn()
        val main = openMain()
        val tab = main.binding.homeIndicator.mTabIndicator.getTabAt(2)!!.view
        val badge = tab.findViewById<TextView>(R.id.tab_tag)
        // the message tab's first load is over before Ben writes: a message stored during it is counted only at the next load
        waitFor { !SessionManager.normalSessions.isLoading() && !SessionManager.foldedSessions.isLoading() }
        val ben = OtherUser(api.server(), "Ben").connect()
        ben.sendText(me.id, "hi")
        waitFor { badge.isShown && badge.text.toString() == "1" }

        Screen.touch(main, tab)
        val list = main.findViewById<RecyclerView>(R.id.list_message)
        // the chat is the list's last row
        val row = { list.scrollToPosition(list.adapter!!.itemCount - 1); (0 until list.childCount).map(list::getChildAt).firstOrNull { Screen.shows(it, "Ben") } }
        waitFor { row() != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the message page has slid in
        Screen.touch(main, row()!!)
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        Robolectric.buildActivity(ImChatActivity::class.java, shadowOf(main).nextStartedActivity).also { opened += it }.setup()
        waitFor { !badge.isShown }
        ben.close()
        me.close()
    }
}
