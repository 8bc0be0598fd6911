/*
 * Wraps a Firebase Performance trace whose duration is also logged under PREF_TRACE. Attributes
 * set before start wait in the map and are copied to the trace when start runs. succeed and fail
 * tag a result, then call stop, which logs the cost and ends the trace.
 */
package app.analytics

import android.os.SystemClock
import app.time2.UptimeClock
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import logging.Logger
import java.text.NumberFormat
import java.util.Locale

open class TraceEvent(val name: String) {
    val attributes: MutableMap<String, String> = mutableMapOf()
    private var trace: Trace? = null
    private var startTime: Long = 0L

    fun start() {
        this.startTime = UptimeClock.elapsedRealtime()
        try {
            this.trace = FirebasePerformance.getInstance().newTrace(this.name)
            this.attributes.forEach { key, value ->
                this.trace?.putAttribute(key, value)
            }
            this.trace?.start()
        } catch (ignore: Exception) {
        }
    }

    /**
     * Before start or after stop, trace is null and the metric is dropped.
     */
    fun putMetric(metricName: String, value: Long) {
        trace?.putMetric(metricName, value)
    }

    fun putAttribute(key: String, value: String?) {
        attributes[key] = value ?: ""
        try {
            trace?.putAttribute(key, value ?: "")
        } catch (ignore: Exception) {
        }
    }

    fun fail() {
        putAttribute("result", "error")
        stop()
    }

    fun succeed() {
        putAttribute("result", "success")
        stop()
    }

    fun stop() {
        // startTime stays 0 until start runs, so stop without start skips the log.
        if (startTime != 0L) {
            val cost = UptimeClock.elapsedRealtime() - startTime
            // This is the thread's total CPU time, not the time since start.
            val timeMillis = SystemClock.currentThreadTimeMillis()

            Logger.log(
                "PREF_TRACE",
                "$name cost=${cost.formatNumber()}ms $attributes " +
                        "thread_time=${timeMillis.formatNumber()}ms"
            )
        }
        try {
            trace?.stop()
            // Clearing trace keeps a second stop from stopping the Firebase trace again.
            trace = null
        } catch (ignore: Exception) {
        }
    }

    fun Long.formatNumber(): String {
        // English grouping, so 12345 formats as 12,345.
        val formatter = NumberFormat.getInstance(Locale.ENGLISH)
        return formatter.format(this)
    }
}
