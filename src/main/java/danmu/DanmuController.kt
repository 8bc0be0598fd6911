/*
 * Declares the operations a danmu container offers: adding data, pausing, resuming, dispatching
 * and teardown.
 */
package danmu

interface DanmuController{
    fun destroy()
    fun addData(danmu: DanmuData<*>)
    fun pause()
    fun resume()
    fun dispatchNext()
}
