/*
 * Sends one "edit_profile_page_action" stat event naming the submitted field and the entry point
 * it came from.
 */
package app.profile2

import app.stats.StatEvents
import app.report.StatReporter

object ProfileEditTracker {

    fun trackSubmit(submit: String, from: String) {
        StatEvents.createEvent("edit_profile_page_action").apply {
            putString("submit", submit)
            putString("from", from)
        }.also { StatReporter.dispatchByType(it) }
    }
}
