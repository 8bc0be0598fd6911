package app.constants

/**
 * Reports how a playback attempt ended; what and extra carry the player's numeric codes.
 */
interface PlaybackResultListener {
    /**
     * 播放结果回调
     * @param result 是否成功
     * @param playType 流类型
     * @param errorInfo 错误信息
     */
    fun onResult(
        result: Boolean,
        playType: String,
        what: Int,
        extra: Int,
        errorInfo: String
    )
}
