package app.json2

import org.json.JSONArray

/**
 * Adapts a JSONArray to Iterable; each iterator() call starts a fresh pass at index 0.
 */
internal class JsonArrayIterable(val arr: JSONArray) : Iterable<Any?> {

    override fun iterator(): Iterator<Any?> {
        return JsonArrayIterator(arr)
    }

}
