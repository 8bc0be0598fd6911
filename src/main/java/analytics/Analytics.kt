package analytics

import app.report.StatReporter
import app.stats.StatEvent

/**
 * Page and click events of the game entry screens ("public_room", "team_room", "private_room",
 * "offline_room") and the steps of a game engine load. Each is built as a StatEvent and sent
 * through StatReporter to the server's stat report, as the app's other events are.
 */
object Analytics {

    private fun send(eventId: String, page: String, build: StatEvent.() -> Unit = {}) {
        StatReporter.report(StatEvent(eventId).putString("page", page).apply(build))
    }

    @JvmStatic
    fun trackPage(page: String, from: String?) = send("game_page_show", page) { putString("from", from ?: "") }

    @JvmStatic
    fun trackPageView(page: String, from: String?) = trackPage(page, from)

    @JvmStatic
    fun trackClick(clickId: String, page: String) = send("game_page_click", page) { putString("clickid", clickId) }

    @JvmStatic
    fun trackEvent(clickId: String, page: String) = trackClick(clickId, page)

    @JvmStatic
    fun logEvent(clickId: String, page: String) = trackClick(clickId, page)

    @JvmStatic
    fun reportClick(clickId: String, page: String) = trackClick(clickId, page)

    @JvmStatic
    fun reportPageStay(page: String, duration: Long) = send("game_page_stay", page) { putLong("duration", duration) }

    @JvmStatic
    fun reportPlayerNames(page: String, names: String?) = send("game_player_names", page) { putString("names", names ?: "") }

    /** One step of a game engine load: its name, the start time and the time it took (-1 when none). */
    @JvmStatic
    fun reportDuration(step: String, createTime: Long, cost: Long, from: String?) =
        send("game_engine_load", "game") {
            putString("step", step)
            putLong("create_time", createTime)
            putLong("cost", cost)
            putString("from", from ?: "")
        }
}
