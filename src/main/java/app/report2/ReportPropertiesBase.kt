/*
 * Keeps a thread-safe map of common properties and merges it with an optional tracker's properties
 * into each event. trackEvent builds the payload with the subclass's buildEventData and passes it
 * to sendData, so subclasses decide both the format and the delivery.
 */
package app.report2

import app.analytics2.PropertiesBase
import java.util.concurrent.ConcurrentHashMap

abstract class ReportPropertiesBase : PropertiesBase() {
    var properties = ConcurrentHashMap<String, Any>()

    /**
     * Null names are ignored, and a null value removes the key because ConcurrentHashMap rejects
     * null values.
     */
    override fun setProperty(name: String?, value: Any?) {
        if (name == null) return
        if (value == null) {
            properties.remove(name)
        } else {
            properties[name] = value
        }
    }

    /**
     * Tracker values overwrite local ones with the same key, so local {a: 1} and tracker {a: 2, b:
     * null} merge to {a: 2}.
     */
    fun getAllProperties(): Map<String, Any> {
        val merged: MutableMap<String, Any> = LinkedHashMap()
        merged.putAll(properties)
        tracker?.getProperties()
            ?.filterValues { it != null }
            ?.let { @Suppress("UNCHECKED_CAST") merged.putAll(it as Map<String, Any>) } // nulls filtered out above; the tracker map is typed Any?
        return merged
    }

    open fun copyPropertiesInto(data: MutableMap<String, Any?>) {
        data.putAll(getAllProperties())
    }

    override fun clearProperties() {
        properties.clear()
    }

    /**
     * Copies only locally set properties, without the tracker's.
     */
    override fun getPropertiesCopy(): MutableMap<String, Any> {
        return properties.toMutableMap()
    }

    override fun setCommonPropertiesTracker(tracker: PropertiesBase.PropertiesTracker?) {
        this.tracker = tracker
    }

    /**
     * Null values remove their keys, matching setProperty.
     */
    override fun addCommonProperties(commonProperties: Map<String, Any?>?) {
        commonProperties?.forEach { (key, value) ->
            if (value != null) {
                properties[key] = value
            } else {
                properties.remove(key)
            }
        }
    }

    override fun removeProperty(name: String?) {
        if (name == null) return
        properties.remove(name)
    }


    override fun trackEvent(eventName: String?, extras: Map<String, Any?>?) {
        val payload = buildEventData(eventName, extras)
        sendData(payload)
    }

    abstract fun setNetworkAvailable(available: Boolean)
    abstract fun sendData(data: Map<String, Any?>)

    abstract fun buildEventData(eventName: String?, extras: Map<String, Any?>?): Map<String, Any?>
    private var tracker: PropertiesBase.PropertiesTracker? = null

}
