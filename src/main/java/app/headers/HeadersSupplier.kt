package app.headers

import androidx.core.util.Supplier

/** Supplies request headers built on each call; values are sent as their text. */
class HeadersSupplier(private val build: () -> Map<String, Any>) : Supplier<Map<String, String>> {
    override fun get(): Map<String, String> = build().mapValues { it.value.toString() }
}
