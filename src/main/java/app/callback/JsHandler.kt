/*
 * Abstract handler with a synchronous invoke, an asynchronous invoke that also takes a JsCallback,
 * and an isAsync flag; both invokes may throw reflection exceptions.
 */
package app.callback

import bridge.JsCallback
import java.lang.reflect.InvocationTargetException

abstract class JsHandler {
    @Throws(InvocationTargetException::class, IllegalAccessException::class)
    abstract fun invokeSync(argument: Any?): Any?

    @Throws(InvocationTargetException::class, IllegalAccessException::class)
    abstract fun invokeAsync(argument: Any?, jsCallback: JsCallback<Any?>?): Any?

    abstract val isAsync: Boolean
}
