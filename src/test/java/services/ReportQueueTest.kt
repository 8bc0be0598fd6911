package tests.services

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.device.DeviceIdProvider
import app.stats2.StatsManager
import gameroom.GameRoomLauncher
import org.cocos2dx.javascript.GameActivity
import org.cocos2dx.javascript.SplashActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stubserver.StubServer
import stubserver.routes.ServicesRoutes
import tests.common.StubServerRule

/** Jobs: the app's events are stored on its stat thread and posted in batches to the server's report path. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ReportQueueTest {
    @get:Rule
    val api = StubServerRule()

    /**
     * The cold start (the app's Application, then its first screen) reports the phone's configuration, with the
     * common properties the report pipeline adds. (The start's AppLaunchEvent is a Firebase Performance trace, not a
     * stat event: it does not go to the report path.)
     */
    @Test
    fun coldStartReportReachesTheReportPath() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val event = reportedEvent(api.server(), "phone_configuration")
        assertEquals(DeviceIdProvider.getDeviceId(), event.getJSONObject("ext_data").getString("tp_deviceid"))
    }

    /** The quick game's room page, once shown, reports its page event. */
    @Test
    fun gamePageEventReachesTheReportPath() {
        GameRoomLauncher.startQuickMatch(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        Robolectric.buildActivity(GameActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        val event = reportedEvent(api.server(), "game_page_show")
        assertEquals("public_room", event.getJSONObject("ext_data").getString("page"))
    }

    companion object {
        /** Runs the stat thread (it posts after 2 s) and the main looper until an event of that name reached the server. */
        fun reportedEvent(server: StubServer, name: String): JSONObject {
            val statsLooper = shadowOf(StatsManager.thread.looper)
            StubServerRule.waitFor {
                statsLooper.idleFor(java.time.Duration.ofSeconds(3))
                shadowOf(Looper.getMainLooper()).idle()
                ServicesRoutes.events(server).any { it.optString("event_name") == name }
            }
            return ServicesRoutes.events(server).first { it.optString("event_name") == name }
        }
    }
}
