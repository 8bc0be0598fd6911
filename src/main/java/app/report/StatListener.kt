/*
 * Callback told of each event sent through StatReporter before common properties are added.
 */
package app.report

import app.stats.StatEvent

interface StatListener {
    fun onStatEvent(event: StatEvent)
}
