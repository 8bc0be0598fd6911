package app.analytics2

import android.content.Context

/**
 * Event tracker with a set of properties sent along with every event; ReportPropertiesBase
 * (app.report2) is the implementation the app runs.
 */
abstract class PropertiesBase {

    /** Supplies properties added to every event (e.g. device id, user id). */
    interface PropertiesTracker {
        fun getProperties(): MutableMap<String, Any?>
    }

    abstract fun start(context: Context)
    abstract fun setProperty(name: String?, value: Any?)
    abstract fun removeProperty(name: String?)
    abstract fun clearProperties()
    abstract fun getPropertiesCopy(): MutableMap<String, Any>
    abstract fun setCommonPropertiesTracker(tracker: PropertiesTracker?)
    abstract fun addCommonProperties(commonProperties: Map<String, Any?>?)
    abstract fun trackEvent(eventName: String?, extras: Map<String, Any?>?)
    abstract fun flushPending()
}
