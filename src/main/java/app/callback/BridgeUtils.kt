/*
 * Declares static init and release hooks, both with empty bodies.
 */
package app.callback

object BridgeUtils {
    @JvmStatic
    fun init() {}

    @JvmStatic
    fun release() {}
}
