/*
 * Caches BonusReward values per user id in an ExpiringFreshCache, which tells present entries
 * apart from fresh ones, and refills it from TaskApi. A batch request sends only the stale ids,
 * and a ClickThrottle decides whether it goes out. Every batch callback receives a map built from
 * the whole cache snapshot, filtered to the requested ids in snapshot order. On errors the
 * callbacks receive whatever the cache still holds.
 */
package app.relation

import android.annotation.SuppressLint
import app.cache.ExpiringFreshCache
import app.common.ClickThrottle
import app.imchat.TaskApi
import app.reward.BonusReward
import app.rx.RxExtensions

object UserCache {
    val userCache = ExpiringFreshCache<Long, BonusReward>(120, 10, 100)
    private val rateLimiter = ClickThrottle(2000)

    private fun deliverCachedOnError(callback: ((Map<Long, BonusReward>) -> Unit)?, uids: LongArray, e: Throwable) {
        // On batch failure the filtered snapshot is delivered as is, possibly with stale entries
        // or without some requested ids.
        val snapshot = userCache.snapshot()
        val result = LinkedHashMap<Long, BonusReward>()
        for ((k, v) in snapshot) {
            if (uids.contains(k)) {
                result[k] = v
            }
        }
        callback?.invoke(result)
    }

    private fun cacheAndDeliverUser(uid: Long, callback: ((BonusReward?) -> Unit)?, feedback: BonusReward) {
        userCache.put(uid, feedback)
        // The value is read back through get after put, so the callback sees what the cache now
        // holds.
        callback?.invoke(userCache.get(uid))
    }

    private fun cacheFetchedAndDeliver(callback: ((Map<Long, BonusReward>) -> Unit)?, uids: LongArray, fetched: Map<String, BonusReward>) {
        for ((k, v) in fetched) {
            // Response keys are strings, and toLong throws on a non-numeric key.
            val key = k.toLong()
            userCache.put(key, v)
        }
        val snapshot = userCache.snapshot()
        val result = LinkedHashMap<Long, BonusReward>()
        for ((k, v) in snapshot) {
            if (uids.contains(k)) {
                result[k] = v
            }
        }
        callback?.invoke(result)
    }

    private fun deliverUserOnError(callback: ((BonusReward?) -> Unit)?, uid: Long, e: Throwable) {
        callback?.invoke(userCache.get(uid))
    }

    fun getCachedUser(uid: Long): BonusReward? {
        return userCache.get(uid)
    }

    fun evictUser(uid: Long) {
        userCache.remove(uid)
    }

    @SuppressLint("CheckResult")
    fun fetchUsers(uid: LongArray, cacheFirst: Boolean = true, callback: ((Map<Long, BonusReward>) -> Unit)? = null) {
        val stale = mutableListOf<Long>()
        for (id in uid) {
            // Freshness, not mere presence, decides which ids are refetched.
            if (!userCache.isFresh(id)) stale.add(id)
        }
        // Answer from the cache when nothing is stale, or when the throttle asks for it
        if (cacheFirst && stale.isEmpty() || rateLimiter.tryPass()) {
            val snapshot = userCache.snapshot()
            val result = LinkedHashMap<Long, BonusReward>()
            for ((k, v) in snapshot) {
                if (uid.contains(k)) {
                    result[k] = v
                }
            }
            callback?.invoke(result)
        } else {
            // Only stale ids are requested, but the callback still covers every requested id that
            // the cache holds.
            RxExtensions.applySchedulers(TaskApi.getTipsBatch(*stale.toLongArray()))
                .subscribe({ cacheFetchedAndDeliver(callback, uid, it) }, { deliverCachedOnError(callback, uid, it) })
        }
    }

    @SuppressLint("CheckResult")
    fun fetchUser(uid: Long, cacheFirst: Boolean = true, callback: ((BonusReward?) -> Unit)? = null) {
        // Unlike fetchUsers, this checks containsKey rather than isFresh before serving from the
        // cache.
        if (cacheFirst && userCache.containsKey(uid)) {
            callback?.invoke(userCache.get(uid))
        } else {
            // On success the reward is cached and delivered. On error the callback gets whatever
            // the cache holds for uid.
            TaskApi.getBonusReward(uid).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ reward -> cacheAndDeliverUser(uid, callback, reward) }, { deliverUserOnError(callback, uid, it) }, { callback?.invoke(null) }) // (no reward for this user: null)
        }
    }
}
