package app.call

/**
 * Call lifecycle states, from idle through dialling, connecting, in call and hang-up, plus waiting
 * to answer.
 */
enum class CallStatus {
    IDLE,                    // 初始化
    ON_CALLING,              // 呼叫中
    ON_CONNECT,              // 接通中
    ON_CALL,                 // 通话中
    ON_HANG_UP,              // 挂断中
    WAIT_FOR_ANSWER          // 等待接听中
}
