package tests.start

import account.AccountFacade
import android.content.Intent
import android.os.Looper
import com.soldavik.android.R
import com.soldavik.android.main.MainActivity
import dialog2.TipDialogV2
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idleUntil("user_online_spare")

        // a tap on the screen
        Screen.touch(main, main.window.decorView)
        waitFor { lastStatus() == "user_online_busy" }
        idleUntil("user_online_spare")

        // a dialog over the main screen keeps the user busy until it closes
        val dialog = TipDialogV2.TipDialogV2Builder("tip", main).setTitleRes(R.string.tips).show()
        waitFor { lastStatus() == "user_online_busy" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        Thread.sleep(300)
        assertEquals("user_online_busy", lastStatus())
        dialog.dismiss()
        idleUntil("user_online_spare")
    }
}
