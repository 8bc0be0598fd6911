package app.json2

import org.json.JSONArray
import org.json.JSONObject

/** Copies source's entries into target (target's same keys are replaced); a null source changes nothing. */
fun copyJsonInto(target: JSONObject, source: JSONObject?) = target.copyJsonInto(source)

/** True when the object has at least one entry. */
fun JSONObject.hasContent(): Boolean = length() > 0

/** The array's elements in order; with recursive, nested arrays and objects become lists and maps. */
@Suppress("UNCHECKED_CAST")
fun <T> JSONArray.toList(recursive: Boolean = false): List<T> = jsonArrayToList(recursive) as List<T>

/** Adds every entry of the map to this object, replacing same keys. */
fun JSONObject.putAll(map: Map<String, Any?>?) {
    map?.let { copyMapInto(it) }
}

/** The object's entries as a map (nested values kept as they are). */
fun toMap(json: JSONObject): MutableMap<String, Any?> = json.toMap(false)

/** True when the object has no entries (call form of JSONObject.jsonObjectIsEmpty()). */
fun jsonObjectIsEmpty(json: JSONObject): Boolean = json.length() == 0
