package tests.services

import android.app.Application
import android.os.Looper
import app.analytics2.Analytics
import app.report2.ReportManager
import app.stats2.StatsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import stubserver.routes.ServicesRoutes
import tests.common.StubServerRule

/** Job: an event (the launch event at a cold start) is queued in the local store and posted to the report path. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ReportQueueTest {
    @get:Rule
    val api = StubServerRule()

    @Test
    fun launchEventIsStoredThenPostedToReportPath() {
        Analytics.initialize(RuntimeEnvironment.getApplication())
        ReportManager.setProperty("device_id", "dev-1")
        Analytics.getTracker().trackEvent("app_launch", mapOf("launch_type" to "cold", "skip" to null))

        val statsLooper = shadowOf(StatsManager.thread.looper)
        try {
            StubServerRule.waitFor {
                statsLooper.idleFor(java.time.Duration.ofSeconds(3))
                shadowOf(Looper.getMainLooper()).idle()
                ServicesRoutes.events(api.server()).isNotEmpty()
            }
        } catch (e: AssertionError) {
            throw AssertionError("requests=" + api.server().requests.map { it.path + " " + it.body }, e)
        }
        val event = ServicesRoutes.events(api.server()).single()
        assertEquals("app_launch", event.getString("event_name"))
        val ext = event.getJSONObject("ext_data")
        assertEquals("cold", ext.getString("launch_type"))
        assertEquals("dev-1", ext.getString("device_id"))
        assertTrue(!ext.has("skip"))
    }
}
