package bridge

/**
 * Namespaces of native objects the page can call.
 */
abstract class HandlerRegistryBase {
    abstract fun getHandler(name: String?): JsNamespace?

    abstract fun isHandlerAvailable(name: String?, type: String?): Boolean

    abstract fun removeHandler(name: String?): JsNamespace?

    abstract fun addHandler(name: String?, handler: Any?)
}
