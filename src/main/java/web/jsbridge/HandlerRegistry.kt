/*
 * Keeps JS-callable objects by namespace, wrapping each one through the subclass's wrapTarget. It
 * also answers whether a dotted method name exists with a given sync mode.
 */
package web.jsbridge

import bridge.HandlerRegistryBase
import bridge.JsNamespace

/**
 * JavaScript方法处理
 */
abstract class HandlerRegistry : HandlerRegistryBase() {

    companion object {
        /**
         * 将 "namespace.method" 拆分为 [namespace, method]，没有命名空间时 namespace 为空串
         */
        @JvmStatic
        fun splitName(name: String): Array<String> {
            // Splits at the last dot: "a.b.c" gives ["a.b", "c"], and "foo" gives ["", "foo"].
            val index = name.lastIndexOf('.')
            val namespace: String
            var method = name
            if (index != -1) {
                namespace = name.substring(0, index)
                method = name.substring(index + 1)
            } else {
                namespace = ""
            }
            return arrayOf(namespace, method)
        }
    }

    /**
     * 命名空间对应的 JS 对象
     */
    val handlers: MutableMap<String, JsNamespace> = mutableMapOf()

    override fun getHandler(name: String?): JsNamespace? {
        return handlers[name ?: ""]
    }

    override fun isHandlerAvailable(name: String?, type: String?): Boolean {
        // A null name throws here.
        val names = splitName(name!!)
        val localName = names[0]
        val shortName = names[1]
        val jsHandler = getHandler(localName)
        val method = jsHandler?.findMethod(shortName)
        if (method == null) {
            return false
        }
        val isAsync = method.isAsync
        // "all" accepts any method that is found, "asyn" accepts only async ones and "syn" only
        // sync ones; any other type gives false.
        return when {
            type == "all" -> true
            isAsync && type == "asyn" -> true
            !isAsync && type == "syn" -> true
            else -> false
        }
    }

    override fun removeHandler(name: String?): JsNamespace? {
        return handlers.remove(name ?: "")
    }

    override fun addHandler(name: String?, handler: Any?) {
        // An entry already stored under the same name is replaced, and null maps to the empty
        // namespace used for method names without a prefix.
        handlers[name ?: ""] = wrapTarget(handler)
    }

    abstract fun wrapTarget(target: Any?): JsNamespace
}
