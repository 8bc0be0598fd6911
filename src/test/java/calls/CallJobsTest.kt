package tests.calls

import android.os.Looper
import app.call.CallListener
import app.call.CallStatus
import app.call.PhoneCallManager2
import app.call.bean.PhoneCallHeartBeatBean
import app.call.bean.PhoneCallInfo
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.CallsRoutes
import tests.common.StubServerRule
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    @get:Rule val api = StubServerRule()

    private val statuses = mutableListOf<CallStatus>()
    private var closed = 0
    private var lastDuration = -1L
    private val listener = object : CallListener {
        override fun onStatusChanged(status: CallStatus) { statuses += status }
        override fun onCallStarted() {}
        override fun onCallClosed() { closed++ }
        override fun onDurationChanged(duration: Long) { lastDuration = duration }
        override fun onProfitUpdated(profit: Double) {}
        override fun onCallData(data: PhoneCallHeartBeatBean) {}
        override fun onError(code: Int, errorMsg: String) {}
    }

    @After fun tearDown() = PhoneCallManager2.getInstance().reset()

    private fun serverCall(): JSONObject =
        api.server().store.entries.first { it.key.startsWith(CallsRoutes.PREFIX) }.value as JSONObject

    private fun dial(manager: PhoneCallManager2) {
        manager.addListener(listener)
        manager.dial(42L)
        assertEquals(CallStatus.ON_CALLING, manager.getState())
        StubServerRule.waitFor { manager.getChannelIdOrNull() != null }
    }

    /** Dial, answer by the stand-in peer, count the talk time, hang up: the server holds the ended call. */
    @Test fun dialAnswerTalkHangUp() {
        val manager = PhoneCallManager2.getInstance()
        dial(manager)
        val channel = manager.getChannelIdOrNull()!!
        // The peer answers on the server and joins the voice channel; the answer reaches the caller as
        // the call-status push (what PhoneCallManager.handleOtherAnswer / handleCallReply pass on).
        api.server().store[CallsRoutes.PREFIX + channel].let { (it as JSONObject).put("state", "answered") }
        manager.onPhoneCallStatusChanged(PhoneCallInfo(manager.getToken()!!, channel))
        assertEquals(CallStatus.ON_CONNECT, manager.getState())
        val peer = RtcEngine.create(RuntimeEnvironment.getApplication(), "", object : IRtcEngineEventHandler() {})
        peer.joinChannel("peer-token", channel, "", 42)
        manager.onCallConnected()
        assertEquals(CallStatus.ON_CALL, manager.getState())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue("talk time counted: $lastDuration", lastDuration >= 2)

        manager.hangUpWithReason("hand_up", true, "user")
        assertEquals(listOf(CallStatus.ON_HANG_UP, CallStatus.IDLE), statuses.takeLast(2))
        StubServerRule.waitFor { serverCall().optString("state") == "ended" }
        assertEquals("hand_up", serverCall().getString("reason_type"))
        peer.leaveChannel()
    }

    /** A dial nobody answers within 60 seconds tells the listeners the call closed. */
    @Test fun unansweredCallTimesOut() {
        val manager = PhoneCallManager2.getInstance()
        dial(manager)
        manager.onPhoneCallStatusChanged(PhoneCallInfo(manager.getToken()!!, manager.getChannelIdOrNull()!!))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(1, closed)
    }
}
