/*
 * Reports push_show and push_click analytics events, each tagged with a biz_type.
 */
package app.push

import app.report.StatReporter
import app.stats.StatEvents

class PushStats {

    /**
     * push_show: 推送弹窗展示
     * push_click: 推送点击
     */
    companion object Tracker {
        @JvmStatic
        fun reportShow(bizType: String?) {
            val event = StatEvents.createEvent("push_show")
            // A null or empty bizType is reported as "other", so reportShow(null) or
            // reportShow("") sends "other", while "chat" stays "chat"; reportClick applies the
            // same rule.
            val bizTypeValue = when {
                !bizType.isNullOrEmpty() -> bizType
                else -> "other"
            }
            event.putString("biz_type", bizTypeValue)
            StatReporter.report(event)
        }

        @JvmStatic
        fun reportClick(bizType: String?) {
            val event = StatEvents.createEvent("push_click")
            val bizTypeValue = when {
                !bizType.isNullOrEmpty() -> bizType
                else -> "other"
            }
            event.putString("biz_type", bizTypeValue)
            StatReporter.report(event)
        }
    }
}
