/*
 * Keeps friend/not-friend answers per user id in an expiring cache and answers lookups from it,
 * asking FriendsManager only for ids the cache lacks. In the string-id methods the current user's
 * id counts as a friend. Remote answers are written back into the same cache, so later synchronous
 * isFriend calls can see them. On a remote failure the callbacks still run, with the cached subset
 * or false.
 */
package app.relation

import android.annotation.SuppressLint
import account.AccountFacade
import app.cache.ExpiringCache
import app.friend.FriendsManager
import logging.Logger

object FriendshipCache {
    /**
     * Read once, when the object initialises, so a later account change is not reflected here.
     */
    private val selfId = AccountFacade.getCurrentUserId()
    private val friendCache = ExpiringCache<Long, Boolean>(60, 50)

    @SuppressLint("CheckResult")
    fun fetchFriendStatuses(ids: LongArray, callback: (Map<Long, Boolean>) -> Unit) {
        val result = HashMap<Long, Boolean>()
        val remaining = mutableListOf<Long>()
        for (id in ids) {
            if (friendCache.containsKey(id)) {
                result[id] = friendCache.get(id)!!
            } else {
                remaining.add(id)
            }
        }
        if (remaining.isEmpty()) {
            callback(result)
        } else {
            // Only cache misses go to the server; on error the callback still gets the partly
            // filled result of cached ids.
            FriendsManager.instance.isFriend(*remaining.toLongArray()).subscribe({
                friendCache.putAll(it)
                result.putAll(it)
                callback(result)
            }, { callback(result) })
        }
    }

    @SuppressLint("CheckResult")
    fun fetchFriendStatusRemote(id: String, callback: ((Boolean) -> Unit)?) {
        when {
            id.isEmpty() -> callback?.invoke(false)
            selfId.toString() == id -> callback?.invoke(true)
            else -> FriendsManager.instance.isFriend(id.toLong()).subscribe({
                friendCache.putAll(it)
                // An id that is absent from the response counts as not a friend.
                val status = it[id.toLong()] ?: false
                callback?.invoke(status)
            }, {
                Logger.e("FriendlyRelationshipCache", it.message)
                callback?.invoke(false)
            })
        }
    }

    fun isFriend(id: String): Boolean {
        // This is synchronous and cache-only: an unknown or expired id reads as false, and a
        // non-numeric id makes toLong throw.
        return if (id.isEmpty()) false
        else if (selfId.toString() == id) true else (friendCache.get(id.toLong()) == true)
    }

    fun setFriend(id: Long, isFriends: Boolean) {
        friendCache.put(id, isFriends)
    }

    fun checkFriend(id: String?, callback: ((Boolean) -> Unit)?) {
        if (id.isNullOrEmpty()) {
            callback?.invoke(false)
        } else if (selfId.toString() == id) {
            callback?.invoke(true)
        } else {
            val cached = friendCache.get(id.toLong())
            // A cache miss falls through to the remote lookup, which fills the cache before
            // answering.
            if (cached != null) callback?.invoke(cached) else fetchFriendStatusRemote(id, callback)
        }
    }

    @SuppressLint("CheckResult")
    fun clearCache() {
        friendCache.clear()
    }
}
