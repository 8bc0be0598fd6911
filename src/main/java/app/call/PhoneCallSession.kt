/*
 * Tracks a single one-to-one voice call through the states IDLE, ON_CALLING or WAIT_FOR_ANSWER,
 * ON_CONNECT, ON_CALL, ON_HANG_UP and back to IDLE. dial, answer and onIncomingCall store the peer
 * id and a PhoneCallInfo, and that PhoneCallInfo supplies the token and channel id that startDial
 * uses to join the voice channel. RTC callbacks then drive connection, reconnection and teardown.
 * Timers run on a main-looper Handler: a per-second duration tick, a repeating heartbeat that
 * reports elapsed time and reads back remaining time and earnings, and 60-second and 10-second
 * timeouts. hangUpWithReason reports the result, leaves the channel, cancels every timer and calls
 * reset, which returns to IDLE and drops all listeners.
 */
package app.call

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.call.bean.InsufficientMessage
import app.call.bean.PhoneCallHeartBeatBean
import app.call.bean.PhoneCallInfo
import app.relation.FriendshipCache
import app.report.StatReporter
import app.rtc.RtcCallApi
import app.rtc.RtcEventListener
import app.stats.StatEvents
import app.voice.VoiceEngine
import app.voicecall.MessageStore
import app.voicecall.VoiceCallMessage
import account.AccountFacade
import com.soldavik.android.network.exception.ClientNetworkError
import config.AppConfig
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

@Suppress("unused")
class PhoneCallSession : RtcEventListener {

    companion object {

        /**
         * Kotlin's lazy uses synchronized initialization by default, so both accessors return the
         * same single instance.
         */
        private val instanceLazy = lazy { PhoneCallSession() }

        fun getInstanceUnsafe(): PhoneCallSession = instanceLazy.value

        @Synchronized
        fun getInstance(): PhoneCallSession = getInstanceUnsafe()
    }

    /**
     * The source of the token and channel id for every RTC and server call; it is null while idle
     * because reset clears it.
     */
    private var phoneCall: PhoneCallInfo? = null
    private var caller: Boolean = false
    private var recordingEnabled: Boolean = false
    /**
     * Zero means no peer; dial and onIncomingCall only hang up an existing call when this is above
     * zero.
     */
    private var otherUserId: Long = 0
    /**
     * Replaced by profitAmount on each heartbeat, while profit builds up through addProfit;
     * listeners always receive rate + profit.
     */
    private var rate: Double = 0.0
    private var profit: Double = 0.0
    private var mode: Int = Constants.CLIENT_ROLE_BROADCASTER
    /**
     * Starts at Long.MAX_VALUE so the low-balance branch cannot fire before the first heartbeat
     * answer arrives.
     */
    private var remainingTime: Long = Long.MAX_VALUE
    /**
     * Set in onCallConnected; both the duration tick and the heartbeat measure elapsed time from
     * it.
     */
    private var startTime: Long = -1L
    /**
     * Set by onUserOffline and cleared by onRejoinChannelSuccess; interruptRunnable ends the call
     * only if it is still true.
     */
    private var reconnecting: Boolean = false

    /**
     * Written only through setStateValue, so every transition also reaches the listeners.
     */
    private val state: AtomicReference<CallStatus> = AtomicReference<CallStatus>(CallStatus.IDLE)

    /**
     * Both values are read once, when the singleton is built.
     */
    private val heartbeatInterval: Long = AppConfig.getCallHeartbeatInterval()
    private val lowBalanceThreshold: Long = AppConfig.getCallLeftSecondsPromptRecharge()

    /**
     * Every runnable below runs on the main thread, and removeCallbacksAndMessages(null) in
     * hangUpWithReason and reset cancels them all at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val heartbeatRunnable = Runnable { sendHeartbeat() }
    /**
     * Posts the elapsed whole seconds and reschedules itself; for example 12,700 ms since
     * startTime gives 12.
     */
    private val durationTickRunnable = Runnable {
        val duration = System.currentTimeMillis() - startTime
        notifyListenerCallbacks { onDurationChanged(duration / 1000) }
        scheduleDurationTick()
    }
    /**
     * Posted by startDial; it reports onCallClosed after 60 s unless onCallConnected removes it
     * first.
     */
    private val dialTimeoutRunnable = Runnable {
        notifyListenerCallbacks { onCallClosed() }
    }
    /**
     * Posted by dial and onIncomingCall; onCallConnected cancels it, and otherwise it reports
     * onCallStarted after 60 s.
     */
    private val ringTimeoutRunnable = Runnable {
        notifyListenerCallbacks { onCallStarted() }
    }
    private val interruptRunnable = Runnable {
        if (reconnecting) {
            hangUpWithReason("system_interrupt", suffixReason = "user_offline")
        }
    }

    /**
     * Guarded by synchronized on the list itself; reset empties it, so listeners must register
     * again for each call.
     */
    private val listeners = mutableListOf<CallListener>()
    private val apiClient = RtcCallApi()

    /**
     * The checks run one after another: 13 ends the call as system_interrupt, 9 as hand_up, and 21
     * as system_interrupt only when its first argument is 1025; the detail carries the number,
     * e.g. "sdk_error_13".
     */
    override fun onGeneralEvent(eventType: Int, vararg args: Any?) {
        if (eventType == 13) {
            Logger.log("PhoneCallManager", "EVENT_TYPE_ON_APP_ERROR")
            hangUpWithReason("system_interrupt", suffixReason = "sdk_error_$eventType")
        }
        if (eventType == 9) {
            Logger.log("PhoneCallManager", "EVENT_TYPE_ON_AGORA_MEDIA_ERROR")
            hangUpWithReason("hand_up", suffixReason = "sdk_error_$eventType")
        }
        if (eventType == 21) {
            if ((args[0] as Int) == 1025) {
                Logger.log("PhoneCallManager", "WARN_ADM_CALL_INTERRUPTION")
                hangUpWithReason("system_interrupt", suffixReason = "sdk_error_$eventType")
            }
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        Logger.log("PhoneCallManager", "onUserJoined：$uid")
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        Logger.log("PhoneCallManager", "onRejoinChannelSuccess : $uid ")
        // A successful rejoin cancels the pending 10-second interrupt, so the call survives the
        // peer's brief absence.
        reconnecting = false
        handler.removeCallbacks(interruptRunnable)
    }

    private fun scheduleDurationTick() {
        // Removing before posting keeps at most one tick queued, however often this is called.
        handler.removeCallbacks(durationTickRunnable)
        handler.postDelayed(durationTickRunnable, 1000L)
    }

    fun reportRealTimeDial() {
        FriendshipCache.checkFriend("$otherUserId") { isFriend ->
            val uid = AccountFacade.getCurrentUserId()
            // The ids are sorted as strings, so both parties produce the same key; for 42 and 7
            // the key is "42-7", because "4" sorts before "7".
            val sortedString = listOf(uid.toString(), otherUserId.toString()).sorted().joinToString("-")
            val event = StatEvents.createEvent("real_time_voice_dial")
                .putString("uid_concat", sortedString)
                .putIntValue("is_friend", if (isFriend) 1 else 0)

            StatReporter.dispatchByType(event)
        }
    }

    @SuppressLint("CheckResult")
    fun answer(otherUserId: Long, phoneCall: PhoneCallInfo) {
        // Runs only after the server reports code 0. Any current call with a peer is hung up
        // first, and then the new call moves to ON_CONNECT as callee and joins the channel.
        val answerAction = {
            if (isOnCall() || isSendingOrConnecting()) {
                if (getOtherUserIdValue() > 0L) {
                    hangUpWithReason("hand_up", suffixReason = "answer_other")
                }
            }

            setPhoneCall(phoneCall)
            this.otherUserId = otherUserId
            setStateValue(CallStatus.ON_CONNECT)
            setCaller(false)
            startDial()
        }
        // Forwards both server rejections and transport failures to the listeners' onError.
        val errorAction = { code: Int, msg: String ->
            notifyListenerCallbacks { onError(code, msg) }
        }
        // The channel id comes from the phoneCall being answered. It is stored only once the
        // answer is accepted and any other call has been hung up.
        apiClient.answerCall(otherUserId, phoneCall.channelId ?: "").subscribe(
            { response: JSONObject ->
                handleAnswerResponse(answerAction, errorAction, response)
            },
            { t: Throwable ->
                handleAnswerError(errorAction, t)
            },
        )
    }

    private fun renewRtcToken(token: String) {
        VoiceEngine.get().getRtcEngine()?.renewToken(token)
    }

    @SuppressLint("CheckResult")
    override fun onTokenPrivilegeWillExpire() {
        val channelId = getChannelId()

        apiClient.refreshToken(channelId ?: "")
            .subscribe(
                {
                    renewRtcToken(it)
                },
                {
                    onRefreshTokenFail(it)
                },
            )
    }

    private fun onRefreshTokenFail(it: Throwable) = Logger.log("PhoneCallManager", "refresh token fail :${it.message} ")

    override fun onEmptyEvent() {
        // no-op
    }

    @SuppressLint("CheckResult")
    fun startDial() {
        // The join needs both a channel id and a token from phoneCall; when either is missing,
        // listeners get -4096 and no dial timeout is posted.
        if (getChannelId().isNullOrEmpty()) {
            Logger.log("PhoneCallManager", "chanel id is empty")
            notifyListenerCallbacks { onError(-4096, "toke is null or channel id is null") }

            return
        }

        if (getToken().isNullOrEmpty()) {
            Logger.log("PhoneCallManager", "chanel id is empty")
            notifyListenerCallbacks { onError(-4096, "toke is null or channel id is null") }

            return
        }

        // The timeout is armed before engine setup, so it also covers a slow initialization; if
        // ready is false, nothing joins and only this timeout remains.
        handler.postDelayed(dialTimeoutRunnable, 60_000)

        // VoiceEngine is reached through get().
        VoiceEngine.get()
            .createInitObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { ready ->
                    if (ready) {
                        val role = VoiceEngine.get().getRtcConfig()

                        // The RTC config is prepared with this session before joining, and
                        // hangUpWithReason calls its onHangUp counterpart.
                        role?.onPrepare(this)

                        VoiceEngine.get().joinVoiceChannel(
                            getToken() ?: "",
                            getChannelId() ?: "",
                            AccountFacade.getCurrentUserId().toInt(),
                            mode,
                        )
                    }
                },
                {
                    // An initialization error reaches listeners as -4097.
                    Logger.log("PhoneCallManager", "join channel fail :${it.message} ")
                    notifyListenerCallbacks {
                        onError(-4097, "prepareAgora fail")
                    }
                },
            )
    }

    fun onIncomingCall(otherUserId: Long, info: PhoneCallInfo) {
        // A call already in progress with a peer is ended before the incoming call takes over; no
        // server request is made here, because answer makes it later.
        if (getState() != CallStatus.IDLE && this.otherUserId > 0) {
            hangUpWithReason("hand_up", suffixReason = "illegal_dial_waiting_for_answer")
        }

        this.otherUserId = otherUserId
        setPhoneCall(info)
        setStateValue(CallStatus.WAIT_FOR_ANSWER)

        handler.postDelayed(ringTimeoutRunnable, 60_000)
    }

    fun rejectCall(otherUserId: Long, channelId: String, suffixReason: String) {
        // These four server-side endings (reject, overtime_cancel, cancel, busy) differ only in
        // the reason string. They change no local state or timers.
        apiClient.hangUp(otherUserId, channelId, "reject", suffixReason)
        reportCallResult("reject", suffixReason)
    }

    fun cancelOvertime(otherUserId: Long, channelId: String, suffixReason: String) {
        apiClient.hangUp(otherUserId, channelId, "overtime_cancel", suffixReason)
        reportCallResult("overtime_cancel", suffixReason)
    }

    // Reports the call result event, tagged with whether the other user is a friend.
    private fun reportCallResult(reason: String, suffixReason: String) {
        val userOtherId = otherUserId.toString()
        val uid = AccountFacade.getCurrentUserId().toString()
        FriendshipCache.checkFriend(userOtherId) { isFriend ->
            val sortedString = if (isCaller()) {
                listOf(uid, userOtherId).sorted().joinToString("-")
            } else {
                listOf(userOtherId, uid).sorted().joinToString("-")
            }

            val event = StatEvents.createEvent("real_time_voice_result")
                .putString("uid_concat", sortedString)
                .putIntValue("is_call_user", if (isCaller()) 1 else 0)
                .putIntValue("is_auto", if (phoneCall?.inComingData?.isSystemCreate == true) 1 else 0)
                .putIntValue("is_friend", if (isFriend) 1 else 0)
                .putString("result", reason)
                .putString("reason_detail_desc", suffixReason)

            StatReporter.dispatchByType(event)
        }
    }

    fun cancelCall(otherUserId: Long, channelId: String, suffixReason: String) {
        apiClient.hangUp(otherUserId, channelId, "cancel", suffixReason)
        reportCallResult("cancel", suffixReason)
    }

    fun rejectBusy(otherUserId: Long, channelId: String, suffixReason: String) {
        apiClient.hangUp(otherUserId, channelId, "busy", suffixReason)
        reportCallResult("busy", suffixReason)
    }

    fun canStartCall(): Boolean {
        // An ON_CALL state still allows a new call when the engine reports it has not joined; any
        // other state except IDLE blocks one.
        if (getState() == CallStatus.ON_CALL) {
            return !VoiceEngine.get().isJoined()
        }
        if (CallStatus.IDLE != getState()) return false

        return true
    }

    fun addListener(l: CallListener) {
        synchronized(listeners) { listeners += l }
        // The new listener gets the current state at once instead of waiting for the next
        // transition.
        l.onStatusChanged(getState())
    }

    fun removeListener(l: CallListener) {
        synchronized(listeners) { listeners -= l }
    }

    private fun notifyListenerCallbacks(onAction: CallListener.() -> Unit) {
        // Copying under the lock and calling outside it lets a callback add or remove listeners
        // without breaking the loop.
        val snapshot = synchronized(listeners) { listeners.toList() }
        for (listener in snapshot) onAction(listener)
    }

    @SuppressLint("CheckResult")
    fun sendHeartbeat() {
        val originRes = getChannelId()
        // Returns early without rescheduling, so the heartbeat loop stops once there is no channel
        // or the call is idle.
        if (originRes.isNullOrEmpty()) return

        if (getState() == CallStatus.IDLE) {
            return
        }

        // onCallConnected and onJoinChannelSuccess can both start the loop, and clearing the queue
        // first keeps only one chain running.
        handler.removeCallbacks(heartbeatRunnable)

        val startTimeMS = System.currentTimeMillis() - startTime

        // Elapsed time goes to the server in whole seconds; for example 95,400 ms is sent as 95.
        apiClient.reportCallDuration(otherUserId, "${getChannelId()}", (startTimeMS / 1000).toInt()).subscribe(
            { response ->
                onCallInfoUpdate(response)
            },
            ::ignoreError,
        )

        // The next beat is scheduled at once, whether or not the request succeeds, since errors
        // are ignored.
        handler.postDelayed(heartbeatRunnable, heartbeatInterval)
    }

    private fun ignoreError(@Suppress("UNUSED_PARAMETER") cause: Throwable) {}

    private fun onCallInfoUpdate(response: PhoneCallHeartBeatBean) {
        remainingTime = response.leftTimeSeconds
        rate = response.profitAmount

        // Listeners hear about earnings only when this heartbeat reports a positive amount.
        if (response.profitAmount > 0.0) {
            notifyListenerCallbacks {
                onProfitUpdated(rate + profit)
            }
        }
        // No time left ends the call as arrear with the server informed.
        if (remainingTime <= 0) {
            hangUpWithReason("arrear", suffixReason = "no_left_time")
        }

        // For example, with a threshold of 60 and 30 seconds left, listeners get the data. An
        // insufficient-balance message is added at most once, and only while recording is on, the
        // call is paid and no such message is stored yet.
        if (remainingTime < lowBalanceThreshold) {
            notifyListenerCallbacks {
                onCallData(response)
            }

            if (shouldRecord()) {
                if (!MessageStore.hasTypedMessage() && hasActivePhoneCall()) {
                    val message = InsufficientMessage(response)

                    MessageStore.addMessage(VoiceCallMessage(data = message))
                }
            }
        }
    }

    /**
     * Recording needs both a call in progress (canStartCall false) and the recording flag switched
     * on.
     */
    // Not private: FloatingCallView asks it whether to show the call bubble.
    fun shouldRecord(): Boolean {
        return !canStartCall() && recordingEnabled
    }

    fun addProfit(delta: Double) {
        // Profit from other sources adds to the heartbeat rate in the total sent to listeners.
        profit += delta
        notifyListenerCallbacks {
            onProfitUpdated(rate + profit)
        }
    }

    /**
     * True when the call needs payment or the current user is the payer; with no call, both sides
     * are false.
     */
    fun hasActivePhoneCall(): Boolean = phoneCall?.needPay == true || phoneCall?.inComingData?.payUserId == AccountFacade.getCurrentUserId()

    fun setRecordingEnabled(on: Boolean) {
        recordingEnabled = on
    }

    fun setMute(on: Boolean) {
        VoiceEngine.get().adjustMicrophoneRecordingVolumeMute(on, 100)
    }

    fun setVolumeMute(mute: Boolean) {
        // Playback is either silenced at 0 or restored to 100.
        VoiceEngine.get().adjustPlaybackSignalVolume(if (mute) 0 else 100)
    }

    fun isBalanceEmpty(): Boolean {
        return VoiceEngine.get().currentPlaybackVolume <= 0
    }

    fun onCallConnected() {
        // Scheduling the tick before setting startTime works because the first tick runs a second
        // later.
        scheduleDurationTick()
        startTime = System.currentTimeMillis()

        handler.removeCallbacks(ringTimeoutRunnable)
        handler.removeCallbacks(dialTimeoutRunnable)

        // Both timeouts are cleared before the switch to ON_CALL, so neither fires into a live
        // call.
        setStateValue(CallStatus.ON_CALL)

        sendHeartbeat()
    }

    override fun onUserOffline(
        uid: Int,
        reason: Int,
    ) {
        // Each offline event restarts the 10-second window; the call ends only if no rejoin
        // arrives within it.
        reconnecting = true
        handler.removeCallbacks(interruptRunnable)

        handler.postDelayed(interruptRunnable, 10_000L)
    }

    override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {
        // no-op
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        // no-op
    }

    fun hangUpWithReason(reason: String, needCallHangup: Boolean = true, suffixReason: String) {
        // The result is reported first, while the peer and phoneCall are still set. ON_HANG_UP is
        // broadcast before reset broadcasts IDLE, so listeners see both.
        reportCallResult(reason, suffixReason)
        setStateValue(CallStatus.ON_HANG_UP)

        VoiceEngine.get().leave()
        val rtcConfig = VoiceEngine.get().getRtcConfig()
        rtcConfig?.onHangUp(this)

        if (needCallHangup) {
            // This must run before reset, which clears phoneCall and with it the channel id;
            // callers pass needCallHangup false to skip telling the server.
            apiClient.hangUp(otherUserId, getChannelId() ?: "", reason, suffixReason)
        }

        handler.removeCallbacksAndMessages(null)
        MessageStore.clearMessages()

        reset()
    }

    private fun stopDurationTick() {
        handler.removeCallbacks(durationTickRunnable)
    }

    private fun setStateValue(newCallStatus: CallStatus) {
        state.set(newCallStatus)
        notifyListenerCallbacks {
            onStatusChanged(newCallStatus)
        }
    }

    fun getPhoneCallOrNull(): PhoneCallInfo? = phoneCall
    fun isJoined() = VoiceEngine.get().muteFlag.get()

    fun reset() {
        profit = 0.0
        rate = 0.0
        otherUserId = 0
        // Listeners receive IDLE just before they are removed further down.
        setStateValue(CallStatus.IDLE)
        setRecordingEnabled(false)
        phoneCall = null
        handler.removeCallbacksAndMessages(null)
        synchronized(listeners) {
            listeners.clear()
        }
    }

    fun stopHeartbeat() {
        // Only the heartbeat stops; the duration tick and timeouts stay queued.
        handler.removeCallbacks(heartbeatRunnable)
    }

    fun getOtherUserIdValue(): Long = otherUserId
    fun getState(): CallStatus = state.get()
    fun getToken() = phoneCall?.token
    fun getChannelId(): String? = phoneCall?.channelId
    fun getChannelIdOrNull(): String? = getChannelId()
    fun getChannelIdOrEmpty() = getChannelId() ?: ""

    fun onPhoneCallStatusChanged(info: PhoneCallInfo) {
        // Only a status change for the current channel moves the call to ON_CONNECT and joins it.
        if (info.channelId == getChannelId()) {
            setStateValue(CallStatus.ON_CONNECT)
            startDial()
        }
    }

    fun isOnCall() = getState() == CallStatus.ON_CALL

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        Logger.log("PhoneCallManager", "onJoinChannelSuccess：$channel")
        // The microphone is unmuted on join, and the heartbeat loop starts.
        VoiceEngine.get().adjustMicrophoneRecordingVolumeMute(false)
        sendHeartbeat()
    }

    fun isCaller(): Boolean {
        return caller
    }

    private fun setPhoneCall(phoneCall: PhoneCallInfo) {
        this.phoneCall = phoneCall
    }

    fun isWaitingForAnswer(): Boolean {
        return CallStatus.WAIT_FOR_ANSWER == getState()
    }

    fun isSendingOrConnecting(): Boolean {
        return CallStatus.ON_CALLING == getState() || CallStatus.ON_CONNECT == getState()
    }

    @SuppressLint("CheckResult")
    fun dial(otherUserId: Long) {
        // As in onIncomingCall, an existing call with a peer is ended before the new dial.
        if (getState() != CallStatus.IDLE && this.otherUserId > 0) {
            hangUpWithReason("hand_up", suffixReason = "illegal_dial")
        }
        this.otherUserId = otherUserId

        // The state changes before the server answers. On success the call becomes caller-side
        // with the returned info, and the ring timeout starts.
        setStateValue(CallStatus.ON_CALLING)

        apiClient.startVoiceCall(otherUserId).subscribe(
            { info ->
                setCaller(true)
                setPhoneCall(info)

                handler.postDelayed(ringTimeoutRunnable, 60_000)
            },
            { error ->
                notifyListenerCallbacks {
                    // Network errors keep their own code and message, and any other error is
                    // reported as -1.
                    if (error is ClientNetworkError) {
                        onError(error.code, error.messageIn() ?: "")
                    } else {
                        onError(-1, error.message ?: "dial fail")
                    }
                }
                Logger.log("PhoneCallManager", "dial fail :${error.message} ")
            },
        )

        // The dial statistic is sent right away and does not wait for the server response.
        reportRealTimeDial()
    }

    fun setCaller(caller: Boolean) {
        this.caller = caller
    }
}

private fun handleAnswerError(
    onError: (Int, String) -> Unit,
    error: Throwable,
) {
    // Same mapping as dial's error path, with "answer fail" as the fallback message.
    if (error is ClientNetworkError) {
        onError(error.code, error.messageIn() ?: "")
    } else {
        onError(-1, error.message ?: "answer fail")
    }
}

private fun handleAnswerResponse(
    onSuccess: () -> Unit,
    onError: (Int, String) -> Unit,
    jsonObject: JSONObject,
) {
    // A missing code defaults to -1 and counts as a failure, and optString gives an empty message
    // when msg is absent.
    val code = jsonObject.optInt("code", -1)
    val msg = jsonObject.optString("msg")

    if (code == 0) {
        onSuccess()
    } else {
        onError(code, msg)
    }
}
