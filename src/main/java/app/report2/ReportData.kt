package app.report2

import com.soldavik.android.analytics.internal.util.json.GsonUtils

/**
 * Container for a single report event and its creation timestamp.
 */
internal data class ReportData(
    var data: Map<String, Any?>,
    var create_time: Long = System.currentTimeMillis()
) {
    /**
     * Returns an empty string when serialization fails, so a stored stat can carry an empty body.
     */
    fun toJson(): String {
        return try {
            GsonUtils.toJson(data)
        } catch (_: Exception) {
            ""
        }
    }
}
