package voicecore

import app.rtc.ChannelInfo
import app.rtc.RtcConfig
import app.rtc.RtcEventListener
import app.rtc.VoiceChannel
import io.agora.rtc.RtcEngine

/**
 * The voice worker as app.voice.VoiceEngine calls it; the worker itself is app.agora.VoiceManager,
 * whose members this passes on to under the names VoiceEngine uses.
 */
class VoiceManager private constructor() {
    private val agora get() = app.agora.VoiceManager.getInstance()

    fun isWorkerReady(): Boolean = agora.isReady
    fun initWorker(onReady: () -> Unit) = agora.runWhenReady { onReady() }
    fun getRtcConfig(): RtcConfig? = agora.service
    fun getVoiceChannel(): VoiceChannel? = agora.engineThread
    fun getRtcEngine(): RtcEngine? = agora.rtcEngine
    fun getChannelInfo(): ChannelInfo? = agora.session
    fun addEventListener(listener: RtcEventListener) = agora.applyConfig(listener)
    /** The voice service's app id as the web page's init passes it; the voice engine is created with it. */
    private var appId = ""
    fun setAppId(id: String) { appId = id }
    fun getAppId(): String = appId
    fun removeEventListener(listener: RtcEventListener) {
        agora.service?.remove(listener)
    }

    companion object {
        private val INSTANCE by lazy { VoiceManager() }

        @JvmStatic
        fun getInstance(): VoiceManager = INSTANCE
    }
}
