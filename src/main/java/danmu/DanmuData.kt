/*
 * Wraps a payload with an integer id; getDataAs returns the payload only if it is an instance of
 * the given class.
 */
package danmu

class DanmuData<DATA>(val data: DATA, val id: Int) {
    @Suppress("UNCHECKED_CAST")
    fun <T> getDataAs(clazz: Class<T>): T? {
        return if (data == null) {
            null
        } else if (clazz.isInstance(data)) {
            clazz.cast(data)
        } else {
            null
        }
    }
}
