/*
 * Defines an item that starts, resets and is destroyed, holds data, and reports status changes.
 */
package danmu

interface DanmuItem<T> {
    fun start()
    fun reset()
    fun destroy()
    var danmuData: T?
    fun addStatusListener(function: ((DanmuItem<*>, DanmuStatus) -> Unit)?)

}
