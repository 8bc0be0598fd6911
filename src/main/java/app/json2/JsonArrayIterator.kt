package app.json2

import org.json.JSONArray
import org.json.JSONException

/**
 * Walks a JSONArray by index and reads length() again on each hasNext, so elements appended during
 * the walk are still reached. If get fails, pos is moved back and NoSuchElementException is thrown
 * instead.
 */
class JsonArrayIterator(val array: JSONArray) : Iterator<Any?> {

    private var pos = 0

    override fun hasNext(): Boolean {
        return pos < array.length()
    }

    /**
     * Returns the next element in the iteration.
     */
    override fun next(): Any? {
        try {
            return array.get(pos++)
        } catch (ex: JSONException) {
            pos--
            throw NoSuchElementException(ex.message)
        }
    }
}
