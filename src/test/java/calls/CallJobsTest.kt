package tests.calls

import android.Manifest
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import app.audio.VoiceRecorder
import app.call.CallListener
import app.call.CallStatus
import app.call.PhoneCallSession
import app.call.bean.PhoneCallHeartBeatBean
import app.live.LongConnection
import app.live.MessageDispatcher as CallEvents
import app.dialog4.ConfirmDialog
import app.voice.VoiceEngine
import app.voiceplayer.VoicePlayer
import app.stats2.StatsManager
import account.AccountFacade
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.android.im.chat.phone.PhoneCallActivity
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import stubserver.chat.MessageRelay
import stubserver.routes.AccountRoutes
import stubserver.routes.CallsRoutes
import stubserver.routes.ChatRoutes
import stubserver.routes.ServicesRoutes
import tests.chat.OtherUser
import tests.common.StubServerRule
import tests.common.Screen.touch
import java.time.Duration

// In name order, the same every run.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    @get:Rule val api = StubServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = PhoneCallSession.getInstance()
    private val statuses = mutableListOf<CallStatus>()
    private var lastDuration = -1L
    private val listener = object : CallListener {
        override fun onStatusChanged(status: CallStatus) { statuses += status }
        override fun onCallStarted() {}
        override fun onCallClosed() {}
        override fun onDurationChanged(duration: Long) { lastDuration = duration }
        override fun onProfitUpdated(profit: Double) {}
        override fun onCallData(data: PhoneCallHeartBeatBean) {}
        override fun onError(code: Int, errorMsg: String) {}
    }

    private var me = 0L

    /** Signs in through the app's phone path, as the login screen does. */
    @Before fun signIn() {
        val phone = "+15550200" + (1000 + (System.nanoTime() % 9000))
        StubServerRule.signInByPhone(api.server(), phone)
        // Signed in here: the session holds a token this server issued to the current user (not the last test's session).
        StubServerRule.waitFor {
            val id = AccountFacade.getCurrentUserId()
            id > 0 && AccountRoutes.tokens(api.server())[AccountFacade.getSessionHub().getToken()] == id
        }
        me = AccountFacade.getCurrentUserId()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** Each test has its own server: drop the call and the long connection to this one, as sign-out does. */
    @After fun tearDown() {
        manager.reset()
        LongConnection.cleanUp()
    }

    /** Call events come from the server over the long connection sign-in opens. */
    private fun waitForLongConnection() {
        val relay = MessageRelay.of(api.server())
        val end = System.currentTimeMillis() + 12_000
        var next = System.currentTimeMillis() + 3000
        while (!relay.isOnline(me)) {
            check(System.currentTimeMillis() < end) { "no long connection: connected ${LongConnection.isConnected()}, token ${account.AccountHolder.loginPrefix.isNotEmpty()}" }
            if (System.currentTimeMillis() > next) { // one left over from the last test's server: connect again, as sign-in does
                LongConnection.cleanUp()
                LongConnection.connect()
                next = System.currentTimeMillis() + 3000
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun callEvents() = "state ${manager.getState()}, handlers ${CallEvents.instance.handlers.keys}, " +
        "online ${MessageRelay.of(api.server()).isOnline(me)}"

    /** The other user, played here: it dials, answers or ends calls through the server's call paths with its own token. */
    private inner class Peer {
        val user = OtherUser(api.server(), "Pat")
        val id: Long = user.id

        fun post(op: String, body: JSONObject): JSONObject {
            val request = Request.Builder().url(api.server().url() + "api/app/rtc/v1/call/$op").header("X-Auth-Token", user.token)
                .post(body.toString().toRequestBody("application/json".toMediaType())).build()
            return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
        }
    }

    /** The call records the server left in the chat, as (from, to, reason). */
    private fun callRecords() = ChatRoutes.messages(api.server()).filter { it.optString("type") == "voice_call" }
        .map { Triple(it.getLong("from_user_id"), it.getLong("to_user_id"), it.getJSONObject("payload").getString("reason_type")) }

    private fun serverCall(channel: String) = api.server().store[CallsRoutes.PREFIX + channel] as JSONObject

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the app's clock on (the player paces itself by it) until the condition holds, up to 10 s. */
    private fun runClockUntil(condition: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** Taps the call button of the chat with peer; returns the call screen it opens. */
    private fun dialFromChat(peer: Peer): ActivityScenario<PhoneCallActivity> {
        // The coin balance the call button checks against the peer's price, as the wallet screens load it.
        AccountFacade.getRemoteStore().subscribe {}
        StubServerRule.waitFor { AccountFacade.getRemoteStore().getBalance() != null }
        val chat = ImChatActivity.LAUNCHER.buildIntent(app, peer.id.toString(), me.toString(), null, "")!!
        var callScreen: android.content.Intent? = null
        ActivityScenario.launch<ImChatActivity>(chat).use { screen ->
            screen.onActivity {
                touch(it, it.findViewById(R.id.iv_voice_phone_call))
                StubServerRule.waitFor { manager.getChannelIdOrNull() != null }
                StubServerRule.waitFor { callScreen = shadowOf(it).nextStartedActivity; callScreen != null }
            }
        }
        assertEquals(PhoneCallActivity::class.java.name, callScreen!!.component!!.className)
        assertEquals(peer.id, manager.getOtherUserIdValue())
        return ActivityScenario.launch<PhoneCallActivity>(callScreen!!).also { call ->
            call.onActivity { assertEquals(app.getString(R.string.lago_im_waiting_to_answer), it.findViewById<TextView>(R.id.tv_dialing).text.toString()) }
        }
    }

    /**
     * Dial from the chat twice. The peer refuses the first call: the server's call_close ends it here (no second hang-up)
     * with the record "reject". It answers the second and joins the voice channel; the talk time counts, and hang-up
     * ends the call with its record in the chat.
     */
    @Test fun dialFromChatAnswerTalkHangUp() {
        val peer = Peer()
        waitForLongConnection()
        dialFromChat(peer).use {
            manager.addListener(listener)
            val refused = manager.getChannelIdOrNull()!!
            peer.post("hand_up", JSONObject().put("channel_id", refused).put("other_user_id", me).put("reason_type", "reject"))
            try { StubServerRule.waitFor { manager.getState() == CallStatus.IDLE } } catch (e: AssertionError) { throw AssertionError(callEvents()) }
            assertEquals(listOf(CallStatus.ON_HANG_UP, CallStatus.IDLE), statuses.takeLast(2))
            assertEquals("reject", serverCall(refused).getString("reason_type"))
            assertEquals(listOf(Triple(me, peer.id, "reject")), callRecords())
        }
        dialFromChat(peer).use { call ->
            assertEquals(CallStatus.ON_CALLING, manager.getState())
            manager.addListener(listener)
            val channel = manager.getChannelIdOrNull()!!
            assertEquals(0, peer.post("answer", JSONObject().put("channel_id", channel).put("other_user_id", me)).getInt("code"))
            try { StubServerRule.waitFor { manager.getState() == CallStatus.ON_CALL } } catch (e: AssertionError) { throw AssertionError(callEvents()) }
            assertEquals(listOf(CallStatus.ON_CONNECT, CallStatus.ON_CALL), statuses.takeLast(2))
            val peerVoice = RtcEngine.create(app, "", object : IRtcEngineEventHandler() {})
            peerVoice.joinChannel("peer-token", channel, "", peer.id.toInt())
            StubServerRule.waitFor { VoiceEngine.get().isJoined() }
            repeat(3) { Thread.sleep(1000); idle(1) } // the talk time is wall-clock time, ticked by the main looper
            assertTrue("talk time counted: $lastDuration", lastDuration >= 2)
            call.onActivity { assertEquals(View.VISIBLE, it.findViewById<View>(R.id.tv_call_duration).visibility) }

            // What the hang-up dialog's OK does during a call.
            manager.hangUpWithReason("hand_up", suffixReason = "hang_up_case_self")
            assertEquals(listOf(CallStatus.ON_HANG_UP, CallStatus.IDLE), statuses.takeLast(2))
            StubServerRule.waitFor { serverCall(channel).optString("state") == "ended" }
            assertEquals("hand_up", serverCall(channel).getString("reason_type"))
            assertEquals(listOf(Triple(me, peer.id, "reject"), Triple(me, peer.id, "hand_up")), callRecords())
            peerVoice.leaveChannel()
        }
    }

    /** During a call the mic button turns the microphone off, and a second tap turns it back on. */
    @Test fun micButtonMutesAndUnmutesDuringACall() {
        val peer = Peer()
        waitForLongConnection()
        dialFromChat(peer).use { call ->
            val channel = manager.getChannelIdOrNull()!!
            peer.post("answer", JSONObject().put("channel_id", channel).put("other_user_id", me))
            StubServerRule.waitFor { manager.getState() == CallStatus.ON_CALL && VoiceEngine.get().isJoined() }
            call.onActivity { touch(it, it.findViewById(R.id.cl_close_mic)) }
            assertTrue("muted after the first tap", !VoiceEngine.get().isUnmuted())
            call.onActivity { touch(it, it.findViewById(R.id.cl_close_mic)) }
            assertTrue("on again after the second tap", VoiceEngine.get().isUnmuted())
            manager.hangUpWithReason("hand_up", suffixReason = "hang_up_case_self")
        }
    }

    /** Nobody answers: after 60 s the call screen tells so, and 5 s later the call ends on the server as "overtime_cancel". */
    @Test fun unansweredCallTimesOut() {
        val peer = Peer()
        dialFromChat(peer).use { call ->
            val channel = manager.getChannelIdOrNull()!!
            idle(61)
            assertTrue(dialogTexts().contains(app.getString(R.string.lago_im_call_timeout_tips)))
            idle(5)
            assertEquals(CallStatus.IDLE, manager.getState())
            StubServerRule.waitFor { serverCall(channel).optString("state") == "ended" }
            assertEquals("overtime_cancel", serverCall(channel).getString("reason_type"))
            assertEquals(listOf(Triple(me, peer.id, "overtime_cancel")), callRecords())
        }
    }

    private fun dialogTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        (ShadowDialog.getLatestDialog() as Dialog?)?.window?.decorView?.let { walk(it) }
        return texts
    }

    /** The peer dials this user through the server; returns the answer screen the call puts before the user. */
    private fun incomingCall(peer: Peer): ActivityScenario<PhoneCallActivity> {
        val dialled = peer.post("dial", JSONObject().put("call_type", "voice").put("other_user_id", me))
        val channel = dialled.getJSONObject("data").getString("channel_id")
        try { StubServerRule.waitFor { manager.isWaitingForAnswer() && manager.getChannelIdOrNull() == channel } } catch (e: AssertionError) { throw AssertionError(callEvents()) }
        var screen: android.content.Intent? = null
        StubServerRule.waitFor { screen = shadowOf(app).nextStartedActivity; screen != null }
        assertEquals(PhoneCallActivity::class.java.name, screen!!.component!!.className)
        assertEquals(peer.id, screen!!.getLongExtra(PhoneCallActivity.TARGET_UID_KEY, 0))
        return ActivityScenario.launch<PhoneCallActivity>(screen).also { call ->
            call.onActivity { assertEquals(View.VISIBLE, it.findViewById<View>(R.id.cl_answer).visibility) }
        }
    }

    /** Taps the call screen's hang-up and the OK of the dialog it asks in. */
    private fun hangUp(call: ActivityScenario<PhoneCallActivity>) = call.onActivity {
        touch(it, it.findViewById(R.id.cl_hang_up))
        touch(it, (ShadowDialog.getLatestDialog() as ConfirmDialog).views.positiveButton)
    }

    /**
     * The peer dials twice and the answer screen rings here. The first call is answered with the answer button: the
     * server's call_connected starts the talk time. The second is refused with the hang-up: it ends as "reject" and
     * the caller gets the call record.
     */
    @Test fun incomingCallAnsweredOrRefused() {
        val peer = Peer()
        peer.user.connect()
        waitForLongConnection()
        incomingCall(peer).use { call ->
            manager.addListener(listener)
            val channel = manager.getChannelIdOrNull()!!
            call.onActivity { touch(it, it.findViewById(R.id.cl_answer)) }
            try { StubServerRule.waitFor { manager.getState() == CallStatus.ON_CALL } } catch (e: AssertionError) { throw AssertionError(callEvents()) }
            assertEquals(listOf(CallStatus.ON_CONNECT, CallStatus.ON_CALL), statuses.takeLast(2))
            assertEquals("answered", serverCall(channel).getString("state"))
            repeat(3) { Thread.sleep(1000); idle(1) }
            assertTrue("talk time counted: $lastDuration", lastDuration >= 2)
            call.onActivity { assertTrue(it.findViewById<TextView>(R.id.tv_call_duration).text.isNotEmpty()) }
            hangUp(call)
            StubServerRule.waitFor { serverCall(channel).optString("state") == "ended" }
            assertEquals("hand_up", serverCall(channel).getString("reason_type"))
        }
        incomingCall(peer).use { call ->
            val channel = manager.getChannelIdOrNull()!!
            hangUp(call)
            assertEquals(CallStatus.IDLE, manager.getState())
            StubServerRule.waitFor { serverCall(channel).optString("state") == "ended" }
            assertEquals("reject", serverCall(channel).getString("reason_type"))
        }
        assertEquals(listOf(Triple(peer.id, me, "hand_up"), Triple(peer.id, me, "reject")), callRecords())
        val recordsToCaller = {
            peer.user.pushes.map { it.getJSONObject("msg") }.filter { it.getString("method") == "recv_chat_msg" }
                .map { JSONObject(it.getString("body")) }.filter { it.getString("type") == "voice_call" }
                .map { it.getJSONObject("payload").getString("reason_type") }
        }
        StubServerRule.waitFor { recordsToCaller() == listOf("hand_up", "reject") }
        peer.user.close()
    }

    /** A call rings for a male user: the incoming-call event reports his gender as male. */
    @Test fun incomingCallReportsTheUsersGender() {
        AccountRoutes.users(api.server())[me]!!.put("gender", 1)
        AccountFacade.getProvider().refreshUserInfo(false)
        StubServerRule.waitFor { AccountFacade.getCurrentUserInfo().gender == 1 }
        val peer = Peer()
        waitForLongConnection()
        val since = System.currentTimeMillis() // the stat queue may still post an earlier test's events
        incomingCall(peer).use { hangUp(it) }
        val stats = shadowOf(StatsManager.thread.looper)
        var event: JSONObject? = null
        StubServerRule.waitFor {
            stats.idleFor(Duration.ofSeconds(3))
            shadowOf(Looper.getMainLooper()).idle()
            event = ServicesRoutes.events(api.server())
                .firstOrNull { it.optString("event_name") == "call_incoming" && it.optLong("report_time") >= since }
            event != null
        }
        assertEquals("male", event!!.getJSONObject("ext_data").getString("gender"))
    }

    /**
     * A caller with a voice price rings: the user called pays, so answering asks first, with the price a minute. Cancel
     * leaves the call ringing; OK answers it.
     */
    @Test fun payingCalleeAnswersAfterTheRechargeReminder() {
        val peer = Peer()
        AccountRoutes.users(api.server())[peer.id]!!.put("voice_price_per_minute", 20)
        waitForLongConnection()
        incomingCall(peer).use { call ->
            val channel = manager.getChannelIdOrNull()!!
            fun reminder(): ConfirmDialog {
                call.onActivity { touch(it, it.findViewById(R.id.cl_answer)) }
                return ShadowDialog.getLatestDialog() as ConfirmDialog
            }
            val first = reminder()
            assertTrue(dialogTexts().containsAll(listOf(app.getString(R.string.tips), app.getString(R.string.lago_im_chat_voice_call_tips_right, "20"))))
            // its buttons are Cancel and OK, no more
            val buttons = listOf(first.views.negativeButton, first.views.neutralButton, first.views.positiveButton)
            assertEquals(listOf(app.getString(R.string.dialog_button_text_cancel), app.getString(R.string.button_ok)),
                buttons.filter { it.isShown }.map { it.text.toString() })
            call.onActivity { touch(it, first.views.negativeButton) }
            assertTrue(!first.isShowing && manager.isWaitingForAnswer())
            val second = reminder()
            call.onActivity { touch(it, second.views.positiveButton) }
            try { StubServerRule.waitFor { manager.getState() == CallStatus.ON_CALL } } catch (e: AssertionError) { throw AssertionError(callEvents()) }
            assertEquals("answered", serverCall(channel).getString("state"))
        }
    }

    private fun microphoneTone() = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        // A tone at the real rate: 16 kHz, 16-bit mono is 32 bytes a millisecond.
        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            for (i in 0 until sizeInBytes step 2) audioData[offsetInBytes + i + 1] = if ((i / 40) % 2 == 0) 0x20 else -0x20
            Thread.sleep((sizeInBytes / 32).toLong())
            return sizeInBytes
        }
    })

    /** Held voice button in the chat: the recording (a WAV file) goes out as an audio message to the peer and plays to the end. */
    @Test fun voiceMessageFromChatSendsAndPlaysBack() {
        var conf: JSONObject? = null
        cloud.obvivia.config.OssConfigManager.fetchAppConfig { conf = it } // the storage config, as the app's start fetches it
        StubServerRule.waitFor { conf != null }
        microphoneTone()
        val peer = Peer()
        val chat = ImChatActivity.LAUNCHER.buildIntent(app, peer.id.toString(), me.toString(), null, "")!!
        ActivityScenario.launch<ImChatActivity>(chat).use { screen ->
            screen.onActivity {
                val input = it.binding!!.inputLayout
                input.startRecord() // what holding the voice button does after its long-press delay
                Thread.sleep(500)
                input.finishRecord(false)
            }
        }
        val sent = { ChatRoutes.messages(api.server()).firstOrNull { it.optString("type") == "audio" && it.getLong("from_user_id") == me } }
        StubServerRule.waitFor { sent() != null }
        val payload = sent()!!.get("payload").let { it as? JSONObject ?: JSONObject(it.toString()) }
        val url = payload.getString("url")
        assertTrue("sent $payload", payload.getJSONObject("ext").getLong("duration") >= 500)
        assertTrue("uploaded before sending: $url", url.startsWith("http")) // the chat's media uploader puts it in storage
        val wav = java.net.URL(url).readBytes()
        assertEquals("RIFF", String(wav, 0, 4))
        val dataLen = wav.size - 44L
        assertEquals(dataLen, java.nio.ByteBuffer.wrap(wav, 40, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int.toLong())
        assertTrue("recorded $dataLen bytes", dataLen >= 32 * 400)
        assertEquals(peer.id, sent()!!.getLong("to_user_id"))

        val states = mutableListOf<Int>()
        VoicePlayer.getInstance().addListener(object : VoicePlayer.PlaybackStateListener {
            override fun onStateChanged(dataSource: String?, playbackState: Int) {
                if (dataSource == url) states += playbackState
            }
        })
        VoicePlayer.getInstance().playUrl(url) // what tapping the audio message does
        runClockUntil { 4 in states } // Player.STATE_ENDED after the whole message played
        assertTrue("went through ready: $states", 3 in states)
    }

    /** A microphone that can't record (as without its permission): releasing the voice button sends no empty recording. */
    @Test fun voiceMessageFromFailedMicrophoneIsNotSent() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int =
                throw IllegalStateException("microphone unavailable")
        })
        val peer = Peer()
        val chat = ImChatActivity.LAUNCHER.buildIntent(app, peer.id.toString(), me.toString(), null, "")!!
        ActivityScenario.launch<ImChatActivity>(chat).use { screen ->
            screen.onActivity {
                val rows = it.binding!!.imRecycleView.adapter!!.itemCount
                val input = it.binding!!.inputLayout
                input.startRecord()
                Thread.sleep(500)
                input.finishRecord(false)
                assertEquals(rows, it.binding!!.imRecycleView.adapter!!.itemCount)
            }
        }
        assertTrue(VoiceRecorder.chatDir.listFiles().orEmpty().none { it.length() == 44L })
    }
}
