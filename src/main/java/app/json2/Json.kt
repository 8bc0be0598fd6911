/*
 * Kotlin extension helpers over org.json types for copying entries into a JSONObject, checking
 * sizes, iterating arrays and converting to Kotlin maps and lists. With recursive set to true,
 * toMap and jsonArrayToList call each other, so nested objects and arrays become nested maps and
 * lists; otherwise nested JSONObject and JSONArray values are returned as they are.
 */
package app.json2

import org.json.JSONArray
import org.json.JSONObject

/**
 * The map is first wrapped in a JSONObject so its values get that constructor's conversion before
 * being put; keys already in the receiver with the same name are overwritten.
 */
infix fun JSONObject.copyMapInto(map: Map<String, Any?>) {
    val json = JSONObject(map)
    val keys = json.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        put(key, json[key])
    }
}

fun JSONObject.jsonObjectHas(name: String?) = has(name)

fun JSONArray.jsonArrayLength() = length()

@Suppress("UNCHECKED_CAST")
fun JSONArray.jsonArrayToList(recursive: Boolean = false): MutableList<Any?> {
    val ret = mutableListOf<Any?>()
    val len = length()

    // Converts nested containers only when recursive is true; for example, [1,[2]] gives a list
    // holding 1 and a list of 2, while without recursion the inner element stays a JSONArray.
    fun get(t: Any?): Any? {
        if (recursive) {
            when (t) {
                is JSONArray -> return t.jsonArrayToList(true)
                is JSONObject -> return t.toMap(true)
                else -> return t
            }
        } else {
            return t
        }
    }

    for (i in 0 until len) {
        ret += get(opt(i))
    }

    return ret
}

fun JSONArray.appendValues(values: List<Any?>) {
    for (item in values) this.put(item)
}

fun JSONObject.jsonObjectLength() = length()

fun JSONObject.jsonObjectIsEmpty() = jsonObjectLength() == 0

fun JSONArray.jsonArrayIsEmpty() = jsonArrayLength() == 0

fun JSONObject.jsonObjectNotEmpty() = jsonObjectLength() > 0

fun JSONArray.jsonArrayNotEmpty() = jsonArrayLength() > 0

@Suppress("UNCHECKED_CAST")

fun JSONObject.toMap(recursive: Boolean = false): MutableMap<String, Any?> {
    val ret = mutableMapOf<String, Any?>()
    val keys = keys()

    fun get(key: String): Any? {
        val t = opt(key)
        if (recursive) {
            when (t) {
                is JSONArray -> return t.jsonArrayToList(true)
                is JSONObject -> return t.toMap(true)
                else -> return t
            }
        } else {
            return t
        }
    }

    while (keys.hasNext()) {
        val key = keys.next()
        ret[key] = get(key)
    }

    return ret
}

/**
 * Each for loop over the result gets a new iterator that starts at index 0.
 */
fun JSONArray.asIterable(): Iterable<Any?> {
    return JsonArrayIterable(this)
}

/**
 * A null argument leaves the receiver unchanged, and keys with the same name are overwritten.
 */
infix fun JSONObject.copyJsonInto(jsonObject: JSONObject?) {
    if (jsonObject != null) {
        // Round trip through a string so the copied values are detached from the source
        val obj = JSONObject(jsonObject.toString())
        val keys = obj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            this.put(key, obj[key])
        }
    }
}
