package app.rtc

/** The channel the engine is in (or last asked to join): name, own uid and client role. */
class ChannelInfo {
    @JvmField var mChannel: String? = null
    @JvmField var mUid: Int = 0
    @JvmField var mRole: Int = 1
}
