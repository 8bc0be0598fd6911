/*
 * Holds a cache key with a mutable size, -1 by default.
 */
package app.assets

data class StreamCacheInfo(val cacheKey: String, var size: Long = -1)
