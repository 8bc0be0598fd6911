/*
 * Wraps the shared VoiceManager's RTC engine, voice channel and channel info behind one lazily
 * created singleton that also keeps local join, mute, role, speaker and volume state. A caller
 * first runs initWorkerThread or createInitObservable. joinVoiceChannel then registers this object
 * as the RTC listener, creates a fresh ChannelTracker and, when needed, a ChannelRecording, and
 * asks the voice channel to join. onJoinChannelSuccess sets isJoined, applies the stored
 * clientRole and starts recording. RTC callbacks become named JSON events for the optional
 * VoiceEventSink and signals for the tracker. leave() undoes this in a fixed order.
 */
package app.voice

import android.text.TextUtils
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import logging.Logger
import org.json.JSONObject
import app.rtc.ChannelInfo
import app.rtc.RtcConfig
import app.rtc.RtcEventListener
import app.rtc.VoiceChannel
import voicecore.VoiceManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 语音引擎单例 — 管理 Agora RTC 生命周期。
 *
 * 负责：
 * - Agora RTC 初始化
 * - 频道加入/离开
 * - 音量控制
 * - 角色切换
 * - 事件分发（封装在 VoiceEventSink 中）
 */
open class VoiceEngine : RtcEventListener {

    // ---- 单例 ----

    companion object {
        /** 懒加载实例，首次访问时创建 */
        @JvmStatic
        val instance: VoiceEngine by lazy { VoiceEngine() }

        /** 获取单例 */
        @JvmStatic
        fun get(): VoiceEngine = instance
    }

    // ---- 状态 ----

    /** 是否处于频道中 */
    private val isJoined: AtomicBoolean = AtomicBoolean(false)

    /** 静音标志（麦克风） */
    val muteFlag: AtomicBoolean = AtomicBoolean(false)

    /** 当前客户端角色 */
    private var clientRole: Int = 1

    /** 录音音量（麦克风增益） */
    var recordingVolume: Int = 0

    /** 播放音量（扬声器） */
    var playbackVolume: Int = 100

    /** 实际生效的播放音量，带扬声器外放增益加成（可能超过 100） */
    var currentPlaybackVolume: Int = 100

    /** 扬声器开关 */
    private var isSpeakerphoneOn: Boolean = false

    /** 语音事件输出 */
    private var outputSink: VoiceEventSink? = null

    /** 频道会话统计 */
    @Volatile
    private var channelStats: ChannelTracker? = null

    /** 频道录音 */
    @Volatile
    private var channelRecord: ChannelRecording? = null

    // ---- 初始化 ----

    /**
     * 异步初始化 RTC 工作线程。
     *
     * @param subscriber 初始化完成回调，true 表示语音通道可用
     */
    fun initWorkerThread(subscriber: SingleEmitter<Boolean>? = null) {
        // If the worker is not ready, initWorker gets a callback that sets the audio profile and
        // then reports whether a voice channel exists. Otherwise the answer is reported at once.
        // When the worker is ready and subscriber is null, nothing happens.
        if (!VoiceManager.getInstance().isWorkerReady()) {
            VoiceManager.getInstance().initWorker {
                getRtcEngine()?.setAudioProfile(2, 1)
                subscriber?.onSuccess(getVoiceChannel() != null)
            }
        } else if (subscriber != null) {
            subscriber.onSuccess(getVoiceChannel() != null)
        }
    }

    /**
     * 创建异步初始化 Observable。
     */
    fun createInitObservable(): Observable<Boolean> {
        // Each subscription runs initWorkerThread again with its own emitter, and the result is a
        // single Boolean followed by completion.
        return Single.create<Boolean> { initWorkerThread(it) }
            .toObservable()
    }

    // ---- RTC 引擎访问器 ----

    /** 获取 RTC 配置 */
    fun getRtcConfig(): RtcConfig? = VoiceManager.getInstance().getRtcConfig()

    /** 获取语音通道 */
    fun getVoiceChannel(): VoiceChannel? = VoiceManager.getInstance().getVoiceChannel()

    /** 获取 Agora RTC 引擎实例 */
    fun getRtcEngine(): RtcEngine? = VoiceManager.getInstance().getRtcEngine()

    /** 获取频道信息 */
    fun getChannelInfo(): ChannelInfo? = VoiceManager.getInstance().getChannelInfo()

    /**
     * 是否拥有广播员角色。
     */
    fun isBroadcaster(): Boolean {
        // Needs both a voice channel and channel info, and is true only when mRole equals 1.
        if (getVoiceChannel() == null || getChannelInfo() == null) return false
        return getChannelInfo()?.mRole == 1
    }

    /**
     * 获取当前频道角色。
     *
     * @return 角色，无频道信息时为 null
     */
    fun getChannelRole(): Int? {
        return getChannelInfo()?.mRole
    }

    // ---- 麦克风控制 ----

    /**
     * 静音或设置麦克风音量，音量限制在 100~400。
     */
    fun adjustMicrophoneRecordingVolumeMute(mute: Boolean, volume: Int = 100) {
        // Clamps the volume to 100..400, so 50 becomes 100, 250 stays 250 and 900 becomes 400.
        // When muting, the engine gets 0 but recordingVolume still stores the clamped target, not
        // 0.
        val targetVolume = if (volume >= 100) minOf(volume, 400) else 100
        val recordingResult = adjustRecordingVolume(if (mute) 0 else targetVolume)
        // State changes only if the engine accepted the value. With no engine,
        // adjustRecordingVolume returns -1, so muteFlag and the tracker are left untouched.
        if (recordingResult >= 0) {
            recordingVolume = targetVolume
            muteFlag.set(mute)
            channelStats?.onMicrophoneSwitch(!mute)
        }
    }

    // ---- 音频路由与音量 ----

    /**
     * 设置麦克风增益。
     */
    fun adjustRecordingVolume(volume: Int): Int {
        // Returns -1 when there is no engine, so callers can tell this apart from an engine
        // result.
        val result = getRtcEngine()?.adjustRecordingSignalVolume(volume) ?: -1
        Logger.info(TAG, "adjustRecordingSignalVolume volume=$volume $result")
        return result
    }

    /**
     * 设置播放增益。
     *
     * 扬声器外放且音量不低于 100 时播放增益提升到 400。
     */
    fun adjustPlaybackSignalVolume(volume: Int = playbackVolume) {
        getRtcEngine()?.let {
            Logger.info(TAG, "adjustPlaybackSignalVolume volume=$volume")
            // With the local speaker flag on, any volume of 100 or more is sent as 400 (120 →
            // 400). With the flag off, 120 is sent as 120. Values below 100, such as 80, are
            // always sent unchanged.
            val effectiveVolume = if (volume >= 100 && isSpeakerphoneOn) 400 else volume
            currentPlaybackVolume = effectiveVolume
            // Only values of 100 or more become the default for later calls with no argument, so
            // 80 is applied once but not remembered.
            if (volume >= 100) this.playbackVolume = volume
            getRtcEngine()?.adjustPlaybackSignalVolume(currentPlaybackVolume)
        }
    }

    /**
     * 调整单个远端用户的播放信号音量。
     */
    fun adjustUserPlaybackVolume(uid: Int, volume: Int) {
        getRtcEngine()?.let {
            Logger.info(TAG, "adjustUserPlaybackSignalVolume uid=$uid volume=$volume")
            getRtcEngine()?.adjustUserPlaybackSignalVolume(uid, volume)
        }
    }

    /**
     * 设置扬声器开关状态。
     */
    fun setSpeakerphoneEnabled(enabled: Boolean) {
        // Only the local flag changes. The engine's routing is not touched, and the flag affects
        // the gain at the next adjustPlaybackSignalVolume call.
        isSpeakerphoneOn = enabled
    }

    /**
     * 扬声器是否开启。
     */
    fun isSpeakerphoneEnabled(): Boolean = isSpeakerphoneOn

    // ---- 频道操作 ----

    /**
     * 加入频道。
     *
     * @param token Agora Token
     * @param channelId 频道 ID
     * @param uid 用户 UID
     * @param role 客户端角色
     * @param roundId 回合 ID
     */
    fun joinVoiceChannel(token: String, channelId: String, uid: Int, role: Int = 1, roundId: String? = null) {
        // With no voice channel or channel info, the join is silently ignored.
        if (getVoiceChannel() == null || getChannelInfo() == null) return

        val currentChannelId = getChannelInfo()?.mChannel
        if (currentChannelId != null) {
            // The existing session is kept only when both the channel id and the uid match.
            // Otherwise leave() closes the tracker, clears the recording, leaves the channel,
            // mutes the mic and removes this listener.
            val isSameChannel = TextUtils.equals(currentChannelId, channelId) && uid == getChannelInfo()?.mUid
            if (!isSameChannel) {
                leave()
                channelRecord?.stopRecording()
                channelRecord = null
            }
        }

        // Registering after any leave() call matters, because leave() removes this listener.
        VoiceManager.getInstance().addEventListener(this)
        clientRole = role
        // Any earlier stats session is closed before being replaced, so each join starts a fresh
        // ChannelTracker.
        channelStats?.onExit()
        channelStats = ChannelTracker(channelId, uid.toLong(), roundId)

        // The recording is reused only when it belongs to the same channelId. The uid is not
        // compared.
        if (channelRecord == null || channelRecord?.channelId != channelId) {
            channelRecord = ChannelRecording(channelId, uid.toLong(), roundId)
        }

        // isJoined can still be true here when the same channel and uid were kept. In that case
        // the new tracker is primed with the current mic state and start signal, and recording
        // starts now instead of waiting for a join callback.
        if (isJoined()) {
            channelStats?.onMicrophoneSwitch(isUnmuted())
            channelStats?.onStartJoined()
            channelRecord?.startRecording()
        }

        getVoiceChannel()?.joinChannel(channelId, uid, token)
        // 尚未进入频道时重新应用播放音量
        getVoiceChannel()?.postTask {
            if (!isJoined()) {
                adjustPlaybackSignalVolume()
            }
        }
    }

    /**
     * 离开频道。
     */
    fun leave() {
        // Tracker and recording are closed first and isJoined is cleared before leaving the
        // channel. The listener is removed last, after the mic is muted.
        channelStats?.onExit()
        channelStats = null

        channelRecord?.stopRecording()
        channelRecord = null

        isJoined.set(false)
        syncChannelName()
        // Only the local field is reset. The engine's playback gain is not changed here.
        currentPlaybackVolume = 100
        adjustMicrophoneRecordingVolumeMute(true)

        VoiceManager.getInstance().removeEventListener(this)
    }

    /**
     * 设置客户端角色。
     */
    fun setClientRole(role: Int) {
        this.clientRole = role
    }

    /**
     * 应用客户端角色。
     */
    fun applyClientRole(role: Int) {
        getVoiceChannel()?.setClientRole(role)
    }

    /**
     * 频道是否已加入。
     */
    fun isJoined(): Boolean = isJoined.get()

    /**
     * 获取当前客户端角色。
     */
    fun getClientRole(): Int = clientRole

    // ---- 事件分发 ----

    /**
     * 设置事件输出 sink。
     */
    fun setEventSink(sink: VoiceEventSink?) {
        this.outputSink = sink
    }

    /**
     * 获取事件输出 sink。
     */
    fun getEventSink(): VoiceEventSink? = outputSink

    // ---- RtcEventListener 实现 ----

    override fun onEmptyEvent() { /* no-op */ }

    override fun onRtcEvent(type: Int, vararg data: Any) {
        when (type) {
            // Type 8 keeps an entry unless both uid and volume are 0, and emits only if something
            // remains. For example, [{uid 0, vol 0}, {uid 5, vol 0}] sends only the uid 5 entry.
            8 -> (data[0] as? Array<IRtcEngineEventHandler.AudioVolumeInfo>)?.let {
                val filteredList = ArrayList<IRtcEngineEventHandler.AudioVolumeInfo>()
                for (speakerInfo in it) {
                    if (speakerInfo.uid != 0 || speakerInfo.volume != 0) {
                        filteredList.add(speakerInfo)
                    }
                }
                if (filteredList.isNotEmpty()) {
                    // outputSink is read once into a local, so the null check and the call use the
                    // same sink even if setEventSink runs meanwhile.
                    val sink = outputSink
                    sink?.onEvent("onSpeakerStats", speakerInfosToJson(filteredList.toTypedArray()))
                }
            }
            // Types 9 and 13 are both forwarded and counted as tracker errors. data must hold at
            // least two items for type 9 and one for type 13, or the indexing throws.
            9 -> {
                val sink = outputSink
                sink?.onEvent("onAgoraMediaError", JSONObject().apply {
                    put("error", data[0])
                    put("message", data[1])
                })
                channelStats?.onError()
            }
            13 -> {
                val sink = outputSink
                sink?.onEvent("onConnectionLost", JSONObject().apply {
                    put("reason", data[0])
                })
                channelStats?.onError()
            }
        }
    }

    /**
     * Enables the engine speakerphone without updating isSpeakerphoneOn, then applies the
     * clientRole stored by joinVoiceChannel or setClientRole before notifying the sink, tracker
     * and recording.
     */
    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        isJoined.set(true)
        getRtcEngine()?.setEnableSpeakerphone(true)
        applyClientRole(clientRole)
        val sink = outputSink
        sink?.onEvent("onJoinChannelSuccess", JSONObject().apply {
            put("channelId", channel)
            put("uid", uid)
            put("elapsed", elapsed)
        })
        channelStats?.onJoined()
        channelRecord?.startRecording()
    }

    /**
     * Unlike first join, this reapplies neither speakerphone nor role, and it also asks the
     * tracker to report its records.
     */
    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        isJoined.set(true)
        val sink = outputSink
        sink?.onEvent("onRejoinChannelSuccess", JSONObject().apply {
            put("channelId", channel)
            put("uid", uid)
            put("elapsed", elapsed)
        })
        channelStats?.onJoined()
        channelStats?.reportRecords()
        channelRecord?.startRecording()
    }

    /**
     * Channel and uid are read from channel info at event time. A null value leaves that key out
     * of the JSON.
     */
    override fun onTokenExpired() {
        val sink = outputSink
        sink?.onEvent("onConnectionChangedTokenExpired", JSONObject().apply {
            put("channelId", getChannelInfo()?.mChannel)
            put("uid", getChannelInfo()?.mUid)
        })
        channelStats?.flush()
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        val sink = outputSink
        sink?.onEvent("onClientRoleChanged", JSONObject().apply {
            put("oldRole", oldRole)
            put("newRole", newRole)
        })
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        val sink = outputSink
        sink?.onEvent("onUserJoined", JSONObject().apply {
            put("uid", uid)
            put("elapsed", elapsed)
        })
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        val sink = outputSink
        sink?.onEvent("onUserOffline", JSONObject().apply {
            put("uid", uid)
            put("reason", reason)
        })
    }

    /**
     * Null stats produce no event.
     */
    override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {
        stats?.let {
            val sink = outputSink
            sink?.onEvent("onRtcStats", rtcStatsToJson(it))
        }
    }

    // ---- 频道统计 ----

    /**
     * 通知频道统计恢复。
     */
    fun refreshTracker() {
        channelStats?.onActivityResume()
    }

    /**
     * 通知频道统计暂停。
     */
    fun pauseChannelTracking() {
        channelStats?.onActivityPause()
    }

    /**
     * 停止频道统计。
     */
    fun releaseTracker() {
        channelStats?.stop()
    }

    // ---- 内部工具 ----

    /**
     * 通知语音通道离开当前频道。
     */
    fun syncChannelName() {
        // Returns early without a channel, channel info or channel name; otherwise it leaves the
        // named channel. leave() relies on this step.
        if (getVoiceChannel() == null || getChannelInfo() == null) return
        if (getChannelInfo()?.mChannel == null) return
        getVoiceChannel()?.leaveChannel(getChannelInfo()?.mChannel)
    }

    // ---- 状态查询 ----

    /**
     * 麦克风是否开启（未静音）。
     */
    fun isUnmuted(): Boolean = !muteFlag.get()

    /**
     * 获取引擎状态。
     */
    fun getVoiceStatus(): GameVoiceState {
        // state is 0 when an engine exists and 3 otherwise. Without channel info, channelId stays
        // "", role 0 and uid 0, and a null mChannel also becomes "".
        val state = GameVoiceState(channelId = "", role = 0, uid = 0)
        state.state = if (isEngineReady()) 0 else 3
        // GameVoiceState's fields are isJoined / isRecordingMute.
        state.isJoined = isJoined()
        state.isRecordingMute = muteFlag.get()
        getChannelInfo()?.let {
            state.role = it.mRole
            state.uid = it.mUid
            state.channelId = it.mChannel ?: ""
        }
        return state
    }

    /**
     * 引擎是否已初始化。
     */
    fun isEngineReady(): Boolean = getRtcEngine() != null
}
