// The Java callers (WebNavigator) name this file's functions UriKt; a file named UriKt.kt would be UriKtKt.
@file:JvmName("UriKt")

package app.uri

import java.io.File

fun String.toUri(): android.net.Uri = android.net.Uri.parse(this)

// 添加或替换一个 query 参数
fun android.net.Uri.setQueryParam(key: String, value: String): android.net.Uri {
    // Removing first means a key that had repeated values ends with exactly one value, appended at
    // the end of the query.
    return this.removeQueryParam(key).buildUpon().appendQueryParameter(key, value).build()
}

fun File.fileToUri(): android.net.Uri = android.net.Uri.fromFile(this)

/**
 * Gives defaultValue both for a missing key and for a value that does not parse as a Long, e.g.
 * ?n=abc yields defaultValue.
 */
fun android.net.Uri.getLongParam(key: String, defaultValue: Long): Long = this.getQueryParameter(key)?.toLongOrNull() ?: defaultValue

fun android.net.Uri.getIntParam(key: String, defaultValue: Int): Int = this.getQueryParameter(key)?.toIntOrNull() ?: defaultValue

fun android.net.Uri.removeQueryParams(vararg keys: String?): android.net.Uri {
    val remove = keys.filterNotNull().toSet()
    // Each early return gives back the same Uri when there is nothing to drop: no non-null keys,
    // no query, or no matching name.
    if (remove.isEmpty()) return this
    val names = this.queryParameterNames
    if (names.isEmpty()) return this
    if (names.none { remove.contains(it) }) return this
    // The query is rebuilt keeping every value of each kept name, grouped by name, so ?a=1&b=2&a=3
    // without b becomes ?a=1&a=3.
    val b: android.net.Uri.Builder = buildUpon().clearQuery()
    for (name in names) {
        if (!remove.contains(name)) {
            for (value in getQueryParameters(name)) {
                b.appendQueryParameter(name, value)
            }
        }
    }
    return b.build()
}

fun android.net.Uri.removeQueryParam(key: String?): android.net.Uri {
    return removeQueryParams(key)
}

fun android.net.Uri.replaceQueryParams(map: Map<String, Any>): android.net.Uri {
    if (map.isEmpty()) return this
    // All existing values of every map key are dropped first, so each key ends with one value
    // taken from toString().
    var v = removeQueryParams(*map.keys.toTypedArray())
    val b = v.buildUpon()
    for ((key, value) in map) {
        b.appendQueryParameter(key, value.toString())
    }
    return b.build()
}
