/*
 * Receives call events: status changes, start and close, duration and profit updates, heartbeat
 * data and errors.
 */
package app.call

import app.call.bean.PhoneCallHeartBeatBean

interface CallListener {
    /** 当前通话状态变化 */
    fun onStatusChanged(status: CallStatus)

    /** 通话开始 */
    fun onCallStarted()

    /** 通话结束 */
    fun onCallClosed()

    /** 通话时长变化 */
    fun onDurationChanged(duration: Long)

    /** 收益变化 */
    fun onProfitUpdated(profit: Double)

    /** 心跳数据返回 */
    fun onCallData(data: PhoneCallHeartBeatBean)

    /** 通话出错 */
    fun onError(code: Int, errorMsg: String)
}
