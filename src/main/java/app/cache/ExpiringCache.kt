package app.cache

import androidx.collection.LruCache
import java.util.concurrent.TimeUnit

/**
 * Each entry stores its absolute expiry time in epoch milliseconds; an entry is valid only while
 * that time is strictly later than the check clock.
 */
class ExpiringCache<K : Any, V : Any>(
    private val expiredSeconds: Long,
    maxCount: Int,
) {
    private var cache: LruCache<K, Pair<Long, V>> = LruCache(maxCount)
    private var lastCheckTime = 0L
    private var bulkMode = false

    fun containsKey(key: K?): Boolean {
        if (key == null) {
            return false
        }
        return get(key) != null
    }

    fun remove(key: K): V? {
        lastCheckTime = 0L
        return cache.remove(key!!)?.second
    }

    fun get(key: K?): V? {
        if (key == null) {
            return null
        }

        // Outside a bulk lookup every call reads the current time; inside one, the clock fixed by
        // updateClock() is reused unless a write reset it to zero.
        if (lastCheckTime == 0L || !bulkMode) {
            lastCheckTime = System.currentTimeMillis()
        }

        val data: Pair<Long, V>? = cache[key]
        return if (data?.first != null && data.first > lastCheckTime) {
            data.second
        } else {
            null
        }
    }

    /**
     * bulkMode is never reset if a get throws, so later single lookups would keep reusing a stale
     * clock.
     */
    fun getAll(keys: Collection<K>): Map<K, V> {
        updateClock()
        bulkMode = true
        val result = keys.mapNotNull { key ->
            val value = get(key)
            if (value != null) {
                key to value
            } else {
                // Will be missing from the Map if the data was never cached for the key
                // or the data was expired when we grabbed it
                null
            }
        }.toMap()
        bulkMode = false
        return result
    }

    fun put(key: K?, value: V) {
        if (key == null) {
            return
        }

        // Resetting the clock forces the next read to take a fresh time, even during a bulk
        // lookup.
        lastCheckTime = 0L

        // With expiredSeconds of 60, an entry put at 1000 ms expires at 61000 ms; zero expires it
        // immediately.
        val time = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expiredSeconds)
        cache.put(key, time to value)
    }

    fun putAll(from: Map<out K, V>?) {
        if (from == null) {
            return
        }

        lastCheckTime = 0L

        val time = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expiredSeconds)
        // Every entry in the batch shares one expiry time, taken once before the loop.
        from.forEach { (k, v) ->
            cache.put(k!!, time to v)
        }
    }

    fun clear() {
        lastCheckTime = 0L
        cache.evictAll()
    }

    fun hasEntries(): Boolean {
        return cache.size() > 0
    }

    /**
     * Sets the clock to the current time. While a bulk lookup is running, get() reuses this clock
     * instead of reading the time again.
     */
    fun updateClock(): Long {
        lastCheckTime = System.currentTimeMillis()
        return lastCheckTime
    }
}
