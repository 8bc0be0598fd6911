/*
 * Adds up per-user counters in the daily key-value store and sends milestone events to
 * AdjustReporter. Counters are saved for every user, but milestone events are sent only when the
 * days-since-first-launch value passes the gate. The report methods send plain events later on the
 * main thread through MainHandler.
 */
package app.report3

import app.storage2.AppPrefs
import app.storage2.GameStorage
import app.storage2.KvStore
import threading.MainHandler
import java.util.concurrent.TimeUnit

object StatsTracker {
    private fun getStorage(): KvStore = GameStorage.dailyStore

    /**
     * Read from AppPrefs on every access, so each gate uses the current days-since-first-launch
     * value.
     */
    private val userGroup: Int
        get() = AppPrefs.daysSinceFirstLaunch
    /**
     * Each report method only posts to MainHandler; the event is sent later on the main thread, so
     * callers may be on any thread.
     */
    fun reportEventA() { MainHandler.post { logEventA() } }
    fun reportEventB() { MainHandler.post { logEventB() } }
    fun reportEventC() { MainHandler.post { logEventC() } }
    fun reportFirstPurchase() { MainHandler.post { logFirstPurchase() } }

    /**
     * Fires only when the days-since-first-launch value is exactly 2; any other value returns
     * without reporting.
     */
    fun trackDayOneActivation() {
        if (userGroup != 2) {
            return
        }
        onDayOneActivate()
    }

    fun trackImSendCount() {
        val storage = getStorage()
        val key = "stat_im_send_count"
        // A missing key counts as 0, so the first call stores 1.
        val newCount = getStorage().getLong(key, 0) + 1
        storage.putLong(key, newCount)
        // The count is stored before this gate, so it keeps growing even for users who get no
        // events.
        if (userGroup != 1) return
        // The thresholds are checked separately: at a count of 12, both events are requested on
        // every call.
        if (newCount >= 5) {
            AdjustReporter.trackEvent("ixb0hv", once = true)
        }
        if (newCount >= 10) {
            AdjustReporter.trackEvent("in8tg8", once = true)
        }
    }

    fun trackAppDuration(durationMs: Long) {
        val key = "stat_app_duration"
        val newDuration = getStorage().getLong(key, 0) + durationMs
        getStorage().putLong(key, newDuration)
        if (userGroup != 1) return
        // The duration is cut down to whole minutes: 899,999 ms is 14 minutes, so this event waits
        // until 900,000 ms. At 15 minutes or more, both events are requested.
        if (TimeUnit.MILLISECONDS.toMinutes(newDuration) >= 15) {
            AdjustReporter.trackEvent("62i8f9", once = true)
        }
        if (TimeUnit.MILLISECONDS.toMinutes(newDuration) >= 5) {
            AdjustReporter.trackEvent("hijppx", once = true)
        }
    }

    private fun logFirstPurchase() { AdjustReporter.trackEvent("First_Purchase", once = true) }
    private fun logEventA() { AdjustReporter.trackEvent("cyu0e1") }
    private fun logEventB() { AdjustReporter.trackEvent("f4rm8j") }
    private fun logEventC() { AdjustReporter.trackEvent("18i2gk") }

    private fun onDayOneActivate() { AdjustReporter.trackEvent("day_1_activate", once = true) }
}
