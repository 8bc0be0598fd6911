/*
 * Base call carrying method, callback id and arguments; toString returns toPayload().
 */
package app.callback

abstract class JsCall(var method: String?, var callbackId: Int, var args: Array<Any?>?) {

    abstract fun toPayload(): String

    override fun toString(): String {
        return toPayload()
    }
}
