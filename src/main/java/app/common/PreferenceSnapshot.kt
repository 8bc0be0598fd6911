/*
 * Copies each AbTestConfig key and its value, read with "" as the default, into a map kept in key
 * iteration order.
 */
package app.common

import app.h5.AbTestConfig
import java.util.LinkedHashMap

/**
 * 应用全量偏好快照工具。
 */
object PreferenceSnapshot {

    fun getAllPreferences(): Map<String, Any> {
        val result = LinkedHashMap<String, Any>()
        for (key in AbTestConfig.allKeys) {
            result[key] = AbTestConfig.getValue(key, "")
        }
        return result
    }
}
