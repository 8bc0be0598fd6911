/*
 * Times one span in UptimeClock milliseconds, where 0 means unset for either timestamp. Each start
 * or stop call overwrites its timestamp. Duration is stop minus start, truncated to whole seconds,
 * so a started but unstopped record gives a negative value.
 */
package app.voice

import app.time2.UptimeClock
import logging.Logger
import java.util.concurrent.TimeUnit

data class TimeStatRecord(var startTs: Long = 0L, var stopTs: Long = 0L) {

    fun hasStopTs(): Boolean {
        return stopTs != 0L
    }

    fun hasStartTs(): Boolean {
        return startTs != 0L
    }

    fun getDurationSeconds(): Long {
        return TimeUnit.MILLISECONDS.toSeconds(getDurationMillis())
    }

    fun getDurationMillis(): Long {
        if (!hasStartTs() && !hasStopTs()) {
            return 0
        }
        return stopTs - startTs
    }

    fun stop() {
        stopTs = UptimeClock.nowMillis()
        Logger.log(ChannelTracker.TAG, "Stat micro stop [$startTs, $stopTs] duration=${getDurationSeconds()}s")
    }

    fun start() {
        startTs = UptimeClock.nowMillis()
        Logger.log(ChannelTracker.TAG, "Stat micro start [$startTs")
    }

    fun stopIfRunning() {
        if(hasStartTs() && !hasStopTs()) {
            stop()
        }
    }

    override fun toString(): String {
        return "TimeStatRecord(durationSeconds=${getDurationSeconds()}, startTs=$startTs, stopTs=$stopTs)"
    }
}
