package util.json

import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedHashMap

internal fun JSONArray.isJsonArrayEmpty(): Boolean = this.length() == 0

/**
 * Copies Map entries into [this] receiver, using entry's key and value of given map's entry.
 * IMPORTANT: keys from [map] and already existing keys are merged together, with ones from [map]
 * taking priority:
 * ```
 * val obj = JSONObject().apply {
 *     put("k1", "v1")
 *     put("k2", "v2")
 * }
 * val map = mapOf("k1" to 1, "k3" to 3)
 * obj.putAll(map)
 * // Will print: {"k1":1,"k2":"v2","k3":3}
 * println(obj.toString())
 * ```
 */
internal fun JSONObject.putAll(map: Map<String, Any?>) {
    map.forEach {
        // Each value goes through JSONObject.wrap, so maps and collections become JSON types; an
        // existing key is overwritten.
        this.put(it.key, JSONObject.wrap(it.value))
    }
}

/**
 * Creates map from JSONObject, converting nested arrays and objects when [recursive] is set
 */
internal fun JSONObject.toMap(recursive: Boolean = false): Map<String, Any?> {
    val resultMap: MutableMap<String, Any?> = LinkedHashMap()
    val keysIterator = this.keys()
    while (keysIterator.hasNext()) {
        val key = keysIterator.next()
        // opt returns null for a missing key, so the map keeps the key order of the keys iterator.
        var value = this.opt(key)
        if (recursive) {
            // With recursive set, nested arrays become lists and nested objects become maps at
            // every depth.
            if (value is JSONArray) value = value.toList(true)
            else if (value is JSONObject) value = value.toMap(true)
        }
        resultMap[key] = value
    }
    return resultMap
}

internal fun JSONObject.isJsonObjectEmpty() = this.length() == 0

/**
 * Copies all keys and values from [jsonObject] into [this] receiver.
 */
internal fun JSONObject.copyInto(jsonObject: JSONObject) {
    // Copies from the argument into the receiver, overwriting keys the receiver already has.
    for (key in jsonObject.keys()) {
        put(key, jsonObject.opt(key))
    }
}

/**
 * Elements keep their index order; an empty array gives an empty list.
 */
fun JSONArray.toList(recursive: Boolean = false): List<Any?> =
    (0 until this.length())
        .map { this.opt(it) }
        .map { if (recursive && it is JSONArray) it.toList(true) else it }
        .map { if (recursive && it is JSONObject) it.toMap(true) else it }
