package app.rtc

import io.agora.rtc.IRtcEngineEventHandler

/**
 * Receives the voice engine's events (written from its implementers: VoiceEngine, PhoneCallSession).
 * Every callback has an empty default, so each listener overrides only what it handles.
 * onRtcEvent and onGeneralEvent both carry the numbered general events (8 speakers, 9 media error,
 * 13 app error, 21 warning): listeners are written against either name, so both are delivered.
 */
interface RtcEventListener {
    fun onEmptyEvent() {}
    fun onRtcEvent(type: Int, vararg data: Any) {}
    fun onGeneralEvent(eventType: Int, vararg args: Any?) {}
    fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {}
    fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {}
    fun onTokenExpired() {}
    fun onTokenPrivilegeWillExpire() {}
    fun onClientRoleChanged(oldRole: Int, newRole: Int) {}
    fun onUserJoined(uid: Int, elapsed: Int) {}
    fun onUserOffline(uid: Int, reason: Int) {}
    fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {}
}
