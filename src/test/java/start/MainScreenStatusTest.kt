package tests.start

import account.AccountFacade
import android.content.Intent
import android.os.Looper
import android.Manifest
import androidx.fragment.app.DialogFragment
import com.soldavik.android.R
import com.soldavik.android.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import reward.OnlineRewardTipDialog
import stubserver.chat.MessageRelay
import stubserver.routes.ServicesRoutes
import tests.common.StubServerRule
import tests.common.Screen
import tests.common.StubServerRule.waitFor
import java.time.Duration

/** The status an ordinary user's main screen reports: free after a quiet while, busy again on a touch or a dialog. */
@RunWith(RobolectricTestRunner::class)
class MainScreenStatusTest {
    @get:Rule
    val api = StubServerRule()

    private fun lastStatus() = ServicesRoutes.statuses(api.server()).lastOrNull()?.optString("status_type")

    /** Leaves the screen untouched for 20 s at a time until it reports status. */
    private fun idleUntil(status: String) = waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        lastStatus() == status
    }

    @Test
    fun idleUsersTapOrDialogReportsThemBusy() {
        StubServerRule.signInByPhone(api.server(), "+15550190001")
        waitFor { AccountFacade.getUserInfo().isAnchor == false }
        val app = RuntimeEnvironment.getApplication()
        // location was allowed before, so the main screen's popups do not wait for its question
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // and the app may draw over others, so no permission prompt shows over the main screen
        ShadowSettings.setCanDrawOverlays(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idleUntil("user_online_spare")

        // a tap on the screen
        Screen.touch(main, main.window.decorView)
        waitFor { lastStatus() == "user_online_busy" }
        idleUntil("user_online_spare")

        // the online reward tip the message server pushes shows over the main screen and keeps the user busy until its OK closes it
        val me = AccountFacade.getCurrentUserId()
        waitFor { MessageRelay.of(api.server()).isOnline(me) }
        MessageRelay.of(api.server()).push("user_task", 0, me, "finish_motivate_keep_alive",
            JSONObject().put("reward_type", "gem").put("minutes", 30).put("reward_num", 5))
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            main.supportFragmentManager.findFragmentByTag(OnlineRewardTipDialog.TAG) != null
        }
        val dialog = main.supportFragmentManager.findFragmentByTag(OnlineRewardTipDialog.TAG) as DialogFragment
        waitFor { lastStatus() == "user_online_busy" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        Thread.sleep(300)
        assertEquals("user_online_busy", lastStatus())
        Screen.touch(main, dialog.requireView().findViewById(R.id.button_confirm))
        idleUntil("user_online_spare")
    }
}
