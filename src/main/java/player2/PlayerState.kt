package player2

/**
 * @des 播放器状态
 */
enum class PlayerState {
    /**
     * 未准备
     */
    NOT_PREPARED,

    /**
     * 准备
     */
    PREPARED,

    /**
     * 开始
     */
    STARTED,

    /**
     * 暂停
     */
    PAUSED,

    /**
     * 停止
     */
    STOPPED,

    /**
     * 释放
     */
    RELEASE,
}
