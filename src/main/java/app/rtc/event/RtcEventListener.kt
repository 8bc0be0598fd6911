package app.rtc.event

typealias RtcEventListener = app.rtc.RtcEventListener
