/*
 * Builds request headers from three supplier groups and merges them into a caller's map.
 * headerSuppliers are read first and extraHeaderSuppliers second, so an extra value replaces an
 * earlier one with the same key. Default suppliers only fill keys that are still absent. Entries
 * with an empty key, or with a null or empty value, are dropped. applyHeaders merges into a copy
 * and then writes the result back into the caller's own map, which it returns.
 */
package app.network5

import androidx.core.util.Supplier
import app.network6.StoreListener

class HeaderRegistry : StoreListener {

    /**
     * A LinkedHashSet ignores a supplier added twice and iterates in insertion order.
     */
    var headerSuppliers: MutableSet<Supplier<Map<String, String>>> = LinkedHashSet()

    var extraHeaderSuppliers: MutableList<Supplier<Map<String, String>>> = ArrayList()

    var defaultHeaderSuppliers: MutableList<Supplier<Map<String, String>>> = ArrayList()

    /**
     * Starting size for the next working map; after each merge it holds the last header count.
     */
    private var headerCapacity = 8

    override fun applyHeaders(initHeaders: MutableMap<String, String>): MutableMap<String, String> {
        val headers: MutableMap<String, String> = HashMap(this.headerCapacity)
        headers.putAll(initHeaders)
        this.mergeHeaders(headers)
        this.headerCapacity = headers.size
        initHeaders.putAll(headers)
        return initHeaders
    }

    fun collectHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = LinkedHashMap()
        this.headerSuppliers.forEach { supplier: Supplier<Map<String, String>> ->
            val map: Map<String, String?>? = supplier.get()
            if (map != null) {
                map.forEach { (k, v) ->
                    if (k.isNotEmpty() && v != null && v.isNotEmpty()) {
                        headers[k] = v
                    }
                }
            }
        }
        this.extraHeaderSuppliers.forEach { supplier: Supplier<Map<String, String>> ->
            val map: Map<String, String?>? = supplier.get()
            if (map != null) {
                map.forEach { (k, v) ->
                    if (k.isNotEmpty() && v != null && v.isNotEmpty()) {
                        headers[k] = v
                    }
                }
            }
        }
        return headers
    }

    fun mergeHeaders(headers: MutableMap<String, String>) {
        // Collected headers overwrite caller values with the same key, e.g. caller A=1 plus
        // supplier A=2 gives A=2.
        headers.putAll(this.collectHeaders())
        this.collectDefaultHeaders().forEach { (k, v) ->
            if (!headers.containsKey(k) || headers[k] == null) {
                headers[k] = v
            }
        }
    }

    fun collectDefaultHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = LinkedHashMap()
        this.defaultHeaderSuppliers.forEach { supplier: Supplier<Map<String, String>> ->
            val map: Map<String, String?>? = supplier.get()
            if (map != null) {
                map.forEach { (k, v) ->
                    if (k.isNotEmpty() && v != null && v.isNotEmpty()) {
                        headers[k] = v
                    }
                }
            }
        }
        return headers
    }
}
