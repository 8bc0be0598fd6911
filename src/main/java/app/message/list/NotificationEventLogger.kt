package app.message.list

import app.report.StatReporter
import app.stats.StatEvents

object NotificationEventLogger {

    fun trackClick(clickId: String) {
        val event = StatEvents.createEventWithAttribute("im_main_page_click",
            "im_main_page_click")
        event.putString("clickid", clickId)
        StatReporter.sendNormal(event)
    }

    fun trackPermissionTipShow() {
        val event = StatEvents.createEvent("open_noti_permission_tipbar_show")
        StatReporter.sendNormal(event)
    }

    fun trackPermissionTipClick() {
        val event = StatEvents.createEvent("open_noti_permission_tipbar_click")
        StatReporter.sendNormal(event)
    }
}
