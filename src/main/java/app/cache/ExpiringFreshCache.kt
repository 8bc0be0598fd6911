package app.cache

import androidx.collection.LruCache
import java.util.concurrent.TimeUnit

/**
 * Each entry holds its expiry time first and its freshness deadline third; fresh requires both to
 * be later than the clock, so a freshSeconds above expiredSeconds changes nothing.
 */
class ExpiringFreshCache<K : Any, V : Any>(
    private val expiredSeconds: Long,
    private val freshSeconds: Long,
    maxCount: Int,
) {
    // The value of type V is cached until the time represented by Long type first.
    // If the time represented by Long type third is satisfied, the data is considered fresh.
    private var cache: LruCache<K, Triple<Long, V, Long>> = LruCache(maxCount)
    private var lastCheckTime = 0L
    private var bulkMode = false

    fun updateClock(): Long {
        lastCheckTime = System.currentTimeMillis()
        return lastCheckTime
    }

    // Returns every entry that has not expired yet.
    @Synchronized
    fun snapshot(): Map<K, V> {
        // Each get may overwrite the shared clock, and the snapshot runs with only this method
        // synchronized.
        return cache.snapshot().mapNotNull { key ->
            val value = get(key.key)
            if (value != null) {
                key.key to value
            } else {
                null
            }
        }.toMap()
    }

    fun filterFresh(keys: Collection<K?>): Set<K> {
        updateClock()
        val result = mutableSetOf<K>()
        bulkMode = true
        keys.forEach {
            if (it != null && isFresh(it)) {
                result.add(it)
            }
        }
        bulkMode = false
        return result.toSet()
    }

    /**
     * While a bulk lookup is running, the clock set by updateClock() is reused instead of
     * reading the time again.
     */
    fun isFresh(key: K?): Boolean {
        if (key == null) {
            return false
        }

        // Outside a bulk lookup the clock is refreshed on every call; inside one the value fixed
        // in filterFresh is reused unless a write reset it to zero.
        val now = if (lastCheckTime == 0L || !bulkMode) {
            updateClock()
        } else {
            lastCheckTime
        }

        val data: Triple<Long, V, Long>? = cache[key]
        // Fresh needs both deadlines in the future, so an expired entry is never fresh.
        return if (data?.third != null && data.third > now && data.first > now) {
            true
        } else {
            false
        }
    }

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

        if (lastCheckTime == 0L || !bulkMode) {
            lastCheckTime = System.currentTimeMillis()
        }

        val data: Triple<Long, V, Long>? = cache[key]
        return if (data?.first != null && data.first > lastCheckTime) {
            data.second
        } else {
            null
        }
    }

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

        lastCheckTime = 0L

        val time = System.currentTimeMillis()
        val expirationTime = time + TimeUnit.SECONDS.toMillis(expiredSeconds)
        // With expiredSeconds of 300 and freshSeconds of 60, a value put at 0 ms stays readable
        // until 300000 ms but is fresh only until 60000 ms.
        val freshTime = time + TimeUnit.SECONDS.toMillis(freshSeconds)

        cache.put(key, Triple(expirationTime, value, freshTime))
    }

    fun putAll(from: Map<out K, V>?) {
        if (from == null) {
            return
        }

        lastCheckTime = 0L

        val time = System.currentTimeMillis()
        // All entries in the batch share one pair of deadlines computed before the loop.
        val expirationTime = time + TimeUnit.SECONDS.toMillis(expiredSeconds)
        val freshTime = time + TimeUnit.SECONDS.toMillis(freshSeconds)

        from.forEach { (k, v) ->
            cache.put(k!!, Triple(expirationTime, v, freshTime))
        }
    }

    fun clear() {
        lastCheckTime = 0L
        cache.evictAll()
    }
}
