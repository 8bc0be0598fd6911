package app.voice

// VoiceEngine names the channel stats and recording reporters ChannelStats and ChannelRecord;
// they stand in this package as ChannelTracker and ChannelRecording.
typealias ChannelStats = ChannelTracker
typealias ChannelRecord = ChannelRecording
