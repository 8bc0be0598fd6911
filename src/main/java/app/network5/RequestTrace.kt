/*
 * Times one network request and reports it both as a Firebase Performance trace named
 * client_request and as a debug log line. Attributes set before start are kept in a map and
 * replayed onto the trace when start creates it. stop logs the elapsed uptime and ends the trace.
 * Exceptions from Firebase calls are caught, so they do not reach the caller.
 */
package app.network5

import android.net.Uri
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import app.time2.UptimeClock
import java.text.NumberFormat
import java.util.Locale
import logging.Logger

class RequestTrace {
    internal var startTime: Long = 0
    internal val attributes = mutableMapOf<String, String>()
    var trace: Trace? = null
    val traceName = "client_request"

    fun recordRequest(url: String, method: String = "GET") {
        val uri = Uri.parse(url)
        putAttribute("path", uri.encodedPath)
        val build = uri.buildUpon()
        // Domain is the URL with its query and path removed, which leaves scheme and host.
        putAttribute("domain", build.clearQuery().encodedPath("").build().toString())
        putAttribute("method", method.uppercase(Locale.ROOT))
    }

    fun putAttribute(key: String, value: String?) {
        attributes[key] = value ?: ""

        try {
            trace?.putAttribute(key, value ?: "")
        } catch (e: Exception) {
            // ignore
        }
    }

    fun stop() {
        // Logs only after start has set a start time. For example, a 1234 ms request logs
        // cost=1,234ms.
        if (startTime != 0L) {
            val timeCost = UptimeClock.elapsedRealtime() - startTime
            Logger.debug(
                "PREF_TRACE",
                "$traceName cost=${timeCost.formatNumber()}ms $attributes"
            )
        }

        try {
            trace?.stop()
            trace = null
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * start perf
     */
    fun start() {
        startTime = UptimeClock.elapsedRealtime()
        try {
            trace = FirebasePerformance.getInstance().newTrace(traceName)
            attributes.forEach {
                trace?.putAttribute(it.key, it.value)
            }
            trace?.start()
        } catch (e: Exception) {
            // ignore
        }
    }

    fun Long.formatNumber() =
        NumberFormat.getInstance(Locale.ENGLISH).format(this)


}
