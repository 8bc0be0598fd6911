package app.bootstrap

import app.report3.StatsReporter

/**
 * Readies stat reporting before the first event: StatsReporter puts its common fields on every
 * event StatReporter sends once it is loaded, so init() loads it.
 */
object StatsSetup {
    @JvmStatic
    fun init() {
        StatsReporter
    }
}
