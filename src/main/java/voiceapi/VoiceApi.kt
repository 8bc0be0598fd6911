package voiceapi

typealias ChannelInfo = app.rtc.ChannelInfo
typealias RtcConfig = app.rtc.RtcConfig
typealias RtcEventListener = app.rtc.RtcEventListener
typealias VoiceChannel = app.rtc.VoiceChannel
