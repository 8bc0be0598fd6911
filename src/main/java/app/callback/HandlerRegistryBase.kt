/*
 * Abstract registry contract: store and look up JsNamespace entries by key, call a method by name
 * with string arguments, handle a request, and check types.
 */
package app.callback

abstract class HandlerRegistryBase {

    abstract fun putNamespace(key: String?, target: Any?)

    abstract fun getNamespace(key: String?): JsNamespace?

    abstract fun getOrCreateNamespace(key: String?): JsNamespace?

    abstract fun callMethod(method: String?, args: String?): String?

    @Throws(Exception::class)
    abstract fun handleRequest(args: Any): Boolean

    abstract fun checkType(name: String?, type: String?): Boolean
}
