package app.call

object CallEndReason { //服务端 挂断异常
    const val UNKNOWN = "unknown"
    const val HAND_UP = "hand_up" //正常挂断
    const val OVERTIME_CANCEL = "overtime_cancel" //处于准备状态邀请超过时间
    const val SYSTEM_INTERRUPT = "system_interrupt" //断网，程序停止等
    const val ARREARS = "arrear" //欠费
    const val BUSY = "busy" // 忙线中
    const val REJECT = "reject" // 拒接
    /**
     * These values are exchanged with the server, so renaming them changes the protocol.
     */
    const val CANCEL = "cancel"

    /**
     * Server result codes checked alongside the string hang-up reasons below.
     */
    const val CODE_50704 = 50704  // 金币不足
    const val CODE_11001100 = 11001100 // 好友请求太多
    const val CODE_122501 = 122501 // 阿里监测
    const val CODE_11001401 = 11001401 // 不是在线状态
    const val CODE_MINUS_4096 = -4096 // SDK内部错误
    const val CODE_MINUS_4097 = -4097 // 呼叫超时无人接听
}
