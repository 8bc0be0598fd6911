/*
 * Times one game engine's milestones against UptimeClock and logs them. Events are sent to
 * Analytics only after withPageFrom turns reporting on. onCreate must come first, because every
 * later milestone is ignored until it has run. onShow also needs onCallStart, and once shown all
 * milestones are ignored. The companion keeps one current instance and replaces it after its
 * engine has been shown.
 */
package game.ludo

import app.time2.UptimeClock
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import analytics.Analytics

class GameEngineStat(var engineId: Int) {
    private var createTime = 0L
    private var loadTime = 0L
    /**
     * Zero means onReady has not run; onShow relies on this.
     */
    private var readyTime = 0L
    private var showTime = 0L
    private var callStartTime = 0L
    private val shown = AtomicBoolean(false)
    private var pageFrom: String? = ""

    private var created = false
    private var callStarted = false
    private var reportEnabled = false
    companion object {
        private var counter = 1
        /**
         * The counter starts at 1 and is pre-incremented, so the first engineId is 2; each
         * createNew raises it by one.
         */
        var current: GameEngineStat = GameEngineStat(++counter)
            private set

        /**
         * Returns current unless it was created and already shown; in that case a fresh instance
         * replaces it. An instance that was never created is returned as is.
         */
        fun getOrCreate(): GameEngineStat {
            val stat = current
            if (stat.created) {
                if (!stat.isShown()) return stat
                else createNew()
            }
            return current
        }

        fun createNew(): GameEngineStat {
            counter += 1
            current = GameEngineStat(counter)
            return current
        }
    }

    private var timeSource: UptimeClock = UptimeClock

    fun onCreate() {
        if (created) return
        if (shown.get()) return
        created = true
        createTime = timeSource.nowMillis()
        Logger.info(TAG, "GameEngineStat($engineId) onCreate")
        if (reportEnabled)
            Analytics.reportDuration("create", createTime, -1L, pageFrom)
    }

    fun onCallStart() {
        // Unlike onReady and onLoad, this records only once, while those overwrite their time and
        // report again on each call.
        if (shown.get() || callStarted) return
        if (!created) return
        callStarted = true
        callStartTime = timeSource.nowMillis()
        Logger.info(TAG, "GameEngineStat($engineId) onCallStart at ${callStartTime - createTime}ms")
        if (reportEnabled)
            Analytics.reportDuration("start", createTime, callStartTime - createTime, pageFrom)
    }

    fun onReady() {
        if (shown.get()) return
        if (!created) return
        readyTime = timeSource.nowMillis()
        Logger.info(TAG, "GameEngineStat($engineId) onReady cost = ${readyTime - createTime}ms")
        if (reportEnabled)
            Analytics.reportDuration("engine_ready", createTime, readyTime - createTime, pageFrom)
    }

    fun onLoad() {
        if (shown.get()) return
        if (!created) return
        loadTime = timeSource.nowMillis()
        Logger.info(TAG, "GameEngineStat($engineId) onLoad cost = ${loadTime - createTime}ms")
        if (reportEnabled)
            Analytics.reportDuration("engine_load", createTime, loadTime - createTime, pageFrom)
    }

    fun isShown(): Boolean {
        return shown.get()
    }


    fun onShow() {
        if (shown.get()) return
        if (!created) return
        if (!callStarted) return
        shown.set(true)
        showTime = timeSource.nowMillis()
        // Example: create 1000, ready 1300, call start 1500, show 2500 gives total 1500, base
        // 1300, startTime 200 and cost 1300. Without ready, base is 1000 and cost equals show
        // minus call start, 1000.
        val totalTime = showTime - createTime
        val baseTime = if (readyTime != 0L) readyTime else createTime
        val startTime = callStartTime - baseTime
        val cost = totalTime - startTime
        Logger.info(TAG, "GameEngineStat($engineId) onShow at ${totalTime}ms cost = ${cost}ms")
        Logger.info(TAG, "GameEngineStat($engineId) onLoadFinish cost = ${cost}ms")
        if (reportEnabled)
            Analytics.reportDuration("show", createTime, cost, pageFrom)
    }

    /**
     * Enables reporting for good and returns this for chaining; earlier milestones stay logged
     * only.
     */
    fun withPageFrom(pageFrom: String?): GameEngineStat {
        reportEnabled = true
        this.pageFrom = pageFrom
        return this
    }
}
