/*
 * Sends analytics through the report SDK and facade. Initializing marks the SDK as initialized
 * when it is not yet, then initializes the facade. Tracking and logging both forward the event to
 * reportStatEvent.
 */
package app.analytics2

import android.content.Context
import app.report2.ReportFacade
import app.report2.ReportSdk
import app.stats.StatEvent

object Analytics {
    @JvmStatic
    fun defaultTag(): String = ""

    @JvmStatic
    fun initialize(context: Context) {
        // Marking runs only while the SDK reports itself uninitialized, but the facade is
        // initialized on every call.
        if (!ReportSdk.isInitialized()) ReportSdk.markInitialized(context)
        ReportFacade.getInstance().initialize(context)
    }

    @JvmStatic
    fun release(context: Context) {
        ReportSdk.startReporting()
    }

    @JvmStatic
    fun getTracker(): PropertiesBase = ReportFacade.getReporter()

    @JvmStatic
    val isReady: Boolean
        get() = ReportSdk.isInitialized()

    @JvmStatic
    fun ensureReady(context: Context) {
        isReady
    }

    @JvmStatic
    fun checkReady(context: Context) {
        isReady
    }

    fun trackEvent(event: StatEvent?) {
        ReportSdk.reportStatEvent(event)
    }

    fun onEventDropped(event: StatEvent?) {
    }

    fun logEvent(event: StatEvent?) {
        ReportSdk.reportStatEvent(event)
    }
}
