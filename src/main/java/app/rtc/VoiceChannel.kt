package app.rtc

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The voice engine's worker thread (used by app.agora.VoiceManager and app.voice.VoiceEngine):
 * it creates the RtcEngine, runs channel commands on its own looper and hands the engine's events
 * to the listeners in [getConfig].
 */
class VoiceChannel(private val context: Context?) : HandlerThread("VoiceChannel") {
    private val ready = CountDownLatch(1)
    private var handler: Handler? = null
    private var engine: RtcEngine? = null
    private val config = RtcConfig()
    private val channelInfo = ChannelInfo()

    private val eventHandler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            channelInfo.mChannel = channel
            channelInfo.mUid = uid
            config.dispatch { it.onJoinChannelSuccess(channel, uid, elapsed) }
        }
        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) =
            config.dispatch { it.onRejoinChannelSuccess(channel, uid, elapsed) }
        override fun onUserJoined(uid: Int, elapsed: Int) = config.dispatch { it.onUserJoined(uid, elapsed) }
        override fun onUserOffline(uid: Int, reason: Int) = config.dispatch { it.onUserOffline(uid, reason) }
        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            channelInfo.mRole = newRole
            config.dispatch { it.onClientRoleChanged(oldRole, newRole) }
        }
        override fun onTokenPrivilegeWillExpire(token: String?) = config.dispatch { it.onTokenPrivilegeWillExpire() }
        override fun onRequestToken() = config.dispatch { it.onTokenExpired() }
        override fun onRtcStats(stats: RtcStats?) = config.dispatch { it.onRtcStats(stats) }
        override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
            if (speakers != null) general(8, speakers)
        }
        override fun onError(err: Int) = general(9, err, "error $err")
    }

    private fun general(type: Int, vararg data: Any) = config.dispatch {
        it.onRtcEvent(type, *data)
        it.onGeneralEvent(type, *data)
    }

    override fun onLooperPrepared() {
        handler = Handler(looper)
        engine = try {
            RtcEngine.create(context, voicecore.VoiceManager.getInstance().getAppId(), eventHandler)
        } catch (e: Exception) {
            null
        }
        ready.countDown()
    }

    fun awaitReady() {
        ready.await(5, TimeUnit.SECONDS)
    }

    fun isInitialized(): Boolean = engine != null

    fun exit() {
        engine?.leaveChannel()
        engine = null
        quitSafely()
    }

    fun getRtcEngine(): RtcEngine? = engine

    fun getConfig(): RtcConfig = config

    fun getChannelInfo(): ChannelInfo = channelInfo

    fun postTask(task: () -> Unit) {
        handler?.post(task)
    }

    fun joinChannel(channelId: String?, uid: Int, token: String?) = postTask {
        channelInfo.mChannel = channelId
        channelInfo.mUid = uid
        engine?.setClientRole(channelInfo.mRole)
        engine?.joinChannel(token, channelId, "", uid)
    }

    fun leaveChannel(channelId: String?) = postTask {
        if (channelId == null || channelId == channelInfo.mChannel) {
            engine?.leaveChannel()
            channelInfo.mChannel = null
        }
    }

    fun setClientRole(role: Int) = postTask {
        channelInfo.mRole = role
        engine?.setClientRole(role)
    }
}
