package tests.calls

import android.os.Looper
import app.audio.VoiceRecorder
import app.call.CallListener
import app.call.CallStatus
import app.call.PhoneCallManager2
import app.call.bean.PhoneCallHeartBeatBean
import app.call.bean.PhoneCallInfo
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import org.json.JSONObject
import account.AccountFacade
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import app.voiceplayer.VoicePlayer
import java.io.RandomAccessFile
import stubserver.routes.AccountRoutes
import stubserver.routes.CallsRoutes
import stubserver.routes.ChatRoutes
import tests.common.StubServerRule
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    @get:Rule val api = StubServerRule()

    private val statuses = mutableListOf<CallStatus>()
    private var closed = 0
    private var rangOut = 0
    private var lastDuration = -1L
    private val listener = object : CallListener {
        override fun onStatusChanged(status: CallStatus) { statuses += status }
        override fun onCallStarted() { rangOut++ }
        override fun onCallClosed() { closed++ }
        override fun onDurationChanged(duration: Long) { lastDuration = duration }
        override fun onProfitUpdated(profit: Double) {}
        override fun onCallData(data: PhoneCallHeartBeatBean) {}
        override fun onError(code: Int, errorMsg: String) {}
    }

    private var me = 0L

    /** Signs in through the app's phone path, as the login screen does. */
    @Before fun signIn() {
        val phone = "+15550200" + (1000 + (System.nanoTime() % 9000))
        val provider = AccountFacade.getProvider()
        provider.requestPhoneVerificationCode(phone).subscribe({}, {})
        StubServerRule.waitFor { AccountRoutes.smsCodes(api.server())[phone] != null }
        provider.loginWithSmsCode(phone, AccountRoutes.smsCodes(api.server())[phone]!!) { }
        StubServerRule.waitFor { AccountFacade.getCurrentUserId() > 0 }
        me = AccountFacade.getCurrentUserId()
    }

    /** The call records the server left in the chat, as (from, to, reason). */
    private fun callRecords() = ChatRoutes.messages(api.server()).filter { it.optString("type") == "voice_call" }
        .map { Triple(it.getLong("from_user_id"), it.getLong("to_user_id"), it.getJSONObject("payload").getString("reason_type")) }

    @After fun tearDown() = PhoneCallManager2.getInstance().reset()

    private fun serverCall(): JSONObject =
        api.server().store.entries.first { it.key.startsWith(CallsRoutes.PREFIX) }.value as JSONObject

    private fun dial(manager: PhoneCallManager2) {
        manager.addListener(listener)
        manager.dial(42L)
        assertEquals(CallStatus.ON_CALLING, manager.getState())
        StubServerRule.waitFor { manager.getChannelIdOrNull() != null }
    }

    /** Dial, answer by the stand-in peer, count the talk time, hang up: the server holds the ended call and its record in the chat. */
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
        assertEquals(listOf(Triple(me, 42L, "hand_up")), callRecords())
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

    /** A call rings here; refusing it ends it on the server as "reject", and a ring nobody takes ends after 60 s. */
    @Test fun incomingCallRefusedOrRingsOut() {
        val manager = PhoneCallManager2.getInstance()
        manager.addListener(listener)
        val channel = "call_in_1"
        api.server().store[CallsRoutes.PREFIX + channel] = JSONObject().put("channel_id", channel).put("state", "dialing")
            .put("caller_user_id", 7L).put("other_user_id", me)
        manager.onIncomingCall(7L, PhoneCallInfo("tk-in", channel))
        assertEquals(CallStatus.WAIT_FOR_ANSWER, manager.getState())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("ring time-out reaches the call screen", 1, rangOut)

        // What the call screen's hang-up button does while the call rings.
        manager.hangUpWithReason("reject", true, "hang_up_case_self")
        assertEquals(CallStatus.IDLE, manager.getState())
        StubServerRule.waitFor { serverCall().optString("state") == "ended" }
        assertEquals("reject", serverCall().getString("reason_type"))
        assertEquals(listOf(Triple(7L, me, "reject")), callRecords())
    }

    /** A voice message records from the microphone into a WAV file and plays back from it. */
    @Test fun voiceMessageRecordsAndPlaysBack() {
        // The microphone gives a tone at the real rate: 16 kHz, 16-bit mono is 32 bytes a millisecond.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInBytes step 2) audioData[offsetInBytes + i + 1] = if ((i / 40) % 2 == 0) 0x20 else -0x20
                Thread.sleep((sizeInBytes / 32).toLong())
                return sizeInBytes
            }
        })
        VoiceRecorder.startRecording()
        Thread.sleep(400)
        val item = VoiceRecorder.finishRecording()!!
        assertTrue("duration ${item.duration}", item.duration >= 400)
        val dataLen = RandomAccessFile(item.url, "r").use { f ->
            val header = ByteArray(44).also { f.readFully(it) }
            assertEquals("RIFF", String(header, 0, 4))
            assertEquals(f.length() - 44, java.nio.ByteBuffer.wrap(header, 40, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int.toLong())
            f.length() - 44
        }
        assertTrue("recorded $dataLen bytes", dataLen >= 32 * 300)

        val states = mutableListOf<Int>()
        VoicePlayer.getInstance().addListener(object : VoicePlayer.PlaybackStateListener {
            override fun onStateChanged(dataSource: String?, playbackState: Int) {
                if (dataSource == item.url) states += playbackState
            }
        })
        VoicePlayer.getInstance().playUrl(item.url)
        StubServerRule.waitFor { 4 in states } // Player.STATE_ENDED after the whole file played
        assertTrue("went through ready: $states", 3 in states)
    }
}
