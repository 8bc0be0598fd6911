/*
 * Holds string keys for the ways a call can stop or fail, such as timeouts, hang-ups, kick-outs,
 * blocks, busy states and errors.
 */
package app.call

internal object CallEventType {
    const val CANCEL_CASE_FEE_DEDUCTION_TIP = "cancel_case_fee_deduction_tip"
    const val NO_LEFT_TIME = "no_left_time"
    const val LOG_OUT = "log_out"
    const val KICK_OUT = "kick_out"
    const val ILLEGAL_DIAL = "illegal_dial"
    const val CONNECT_TIME_OUT = "connect_time_out"
    const val TIME_OUT = "time_out"
    const val BUSY_ON_CALL = "busy_on_call"
    const val HANG_UP_CASE_SELF = "hang_up_case_self"
    const val OTHER_HANG_UP = "other_hang_up"
    const val ANSWER_OTHER = "answer_other"
    const val USER_BLOCK = "user_block"
    const val CANCEL_CASE_SELF = "cancel_case_self"
    const val START_GAME = "start_game"
    const val BUSY_WAIT_FOR_ANSWER = "busy_wait_for_answer"
    const val ILLEGAL_DIAL_WAITING_FOR_ANSWER = "illegal_dial_waiting_for_answer"
    const val USER_OFFLINE = "user_offline"
    /**
     * These two values end in an underscore, unlike the other keys, so they read as the start of
     * longer keys.
     */
    const val ON_ERROR_PREFIX = "on_error_"
    const val SDK_ERROR_PREFIX = "sdk_error_"
    const val CALLING_CLOSED = "calling_closed"
}
