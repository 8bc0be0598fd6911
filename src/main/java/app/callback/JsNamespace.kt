/*
 * Abstract namespace that resolves a method name to a JsHandler, or null.
 */
package app.callback

abstract class JsNamespace {
    abstract fun findMethod(name: String?): JsHandler?
}
