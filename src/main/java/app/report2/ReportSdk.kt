/*
 * Turns StatEvent objects into events tracked by the ReportManager reporter, URL-decoding text
 * values and optionally renaming the event. The initialization and start methods only set flags.
 */
package app.report2

import android.content.Context
import android.net.Uri
import app.context.AppContextHolder
import app.stats.StatEvent
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import org.json.JSONObject
import util.json.toMap

/**
 * Convenience methods for reporting stat events.
 */
internal object ReportSdk {
    private val sdkStarted = AtomicBoolean(false)
    private val initialized = AtomicBoolean(false)

    fun initializeIfNeeded() {
        if (initialized.get()) {
            return
        }
        markInitialized(AppContextHolder.appContext)
    }

    fun markInitialized(context: Context?) {
        initialized.set(true)
    }

    fun isInitialized(): Boolean = initialized.get()

    fun startReporting() {
        if (sdkStarted.get()) {
            return
        }
        sdkStarted.set(true)
    }

    fun reportStatEvent(event: StatEvent?) {
        event ?: return
        Logger.debug(ReportTags.LOG_TAG, "[ACME_STAT_EVENT] $event")
        val data = JSONObject()
        // Null values are skipped. Strings and other char sequences are Uri-decoded, and other
        // values pass through unchanged.
        event.extraData?.forEach { (key, value) ->
            if (value != null) {
                data.put(key, decodeValue(value))
            }
        }
        var eventName = event.eventId
        // An attribute1 entry replaces the event id as the name and is removed. For example,
        // eventId open with attribute1 home%20tab is tracked as home tab.
        if (data.has("attribute1")) {
            eventName = data.optString("attribute1")
            data.remove("attribute1")


        }
        ReportFacade.getReporter().trackEvent(eventName, data.toMap())
    }
    private fun decodeValue(value: Any?): Any? {
        return when (value) {
            is String -> Uri.decode(value)
            is CharSequence -> Uri.decode(value.toString())
            else -> value
        }
    }


}
