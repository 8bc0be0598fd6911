/*
 * Forwards public calls to the ReportManager singleton. initialize starts it, setNetworkAvailable
 * toggles upload scheduling, and getReporter exposes it for properties and event tracking.
 */
package app.report2

import android.content.Context

/**
 * Public facade bridged to {@link ReportManager}.
 */
object ReportFacade {

    @JvmStatic
    fun getInstance(): ReportFacade = this

    fun getReporter(): ReportPropertiesBase = ReportManager.getInstance()


    fun initialize(context: Context) {
        ReportManager.getInstance().start(context)
    }

    fun setNetworkAvailable(available: Boolean) {
        ReportManager.getInstance().setNetworkAvailable(available)
    }
}
