/*
 * Holds strings in a process-wide in-memory map; null keys read as null, and null writes are
 * ignored.
 */
package app.time

object KeyValueCache {
    private val cache = HashMap<String, String>()

    fun get(key: String?): String? {
        if (key == null) return null;
        return cache[key]
    }

    fun put(key: String?, value: String?) {
        if (key == null || value == null) return
        cache[key] = value
    }
}
