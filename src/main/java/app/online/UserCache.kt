/*
 * Serves user profiles from an expiring cache keyed by user id and calls
 * UserInfoRepository.fetchUserInfos for misses, storing what comes back. loadUser answers the
 * current user from AccountFacade, and ids 0 and -1 mean no user. Loading is callback-based, while
 * getUserSync reads only the cache. cacheUsers fills gaps with converted BaseUserInfo without
 * overwriting, whereas updateCache and fetched results replace entries.
 */
package app.online

import account.AccountFacade
import account.UserInfo
import account.BaseUserInfo
import account.applyTo
import app.cache.ExpiringCache

object UserCache : UserInfoRepository.UserInfoLoader {
    private val userCache = ExpiringCache<Long, UserInfo>(600L, 1000)

    /**
     * 异步加载单个用户
     * @param userId 目标用户ID
     * @param callback 回调，返回 UserInfo 或 null
     */
    override fun loadUser(userId: Long, callback: (UserInfo?) -> Unit) {
        // The current user skips the cache and is never stored here.
        if (AccountFacade.getCurrentUserId() == userId) {
            callback(AccountFacade.getUserInfo())
            return
        }
        // These sentinel ids get null without a request.
        if (userId == 0L || userId == -1L) {
            callback(null)
            return
        }
        userCache.get(userId)?.let {
            callback(it)
            return
        }
        UserInfoRepository.fetchUserInfos(longArrayOf(userId)) { userList ->
            if (userList.isEmpty()) {
                // An empty fetch reports null and caches nothing.
                callback(null)
                return@fetchUserInfos
            }
            val user = userList.firstOrNull()
            // Only the first returned user is cached and reported, keyed by its own userId.
            if (user != null) userCache.put(user.userId, user)
            callback(user)
        }
    }

    /**
     * 同步获取缓存中的用户（可能返回null）
     * @param userId 用户ID
     * @return UserInfo 或 null
     */
    override fun getUserSync(userId: Long): UserInfo? {
        // Unlike loadUser, the current user is not special-cased; it is returned only if cached.
        if (userId == 0L || userId == -1L) {
            return null
        }
        return userCache.get(userId)
    }

    /**
     * 缓存尚未缓存的用户信息
     *
     * @param users 用户信息列表
     */
    fun cacheUsers(users: List<BaseUserInfo>) {
        for (u in users) {
            // Existing entries are kept, so a fuller cached UserInfo is not replaced by a
            // converted BaseUserInfo.
            if (userCache.get(u.userId) == null) {
                userCache.put(u.userId, UserInfo().applyTo(u))
            }
        }
    }

    /**
     * 异步加载用户列表
     * @param userIds 用户ID列表
     * @param callback 回调，返回 Map<userId(Long), UserInfo>
     */
    override fun loadUsers(
            userIds: List<Long>, callback: (Map<Long, UserInfo>) -> Unit) {
        val result = mutableMapOf<Long, UserInfo>()
        val idsToFetch = mutableListOf<Long>()

        // Cached ids are returned even if not positive, but uncached ids of 0 or below are
        // dropped. Example: [5, 0, 7] with only 5 cached gives result {5} and fetches [7].
        for (id in userIds) {
            val cached = userCache.get(id)
            if (cached != null) {
                result[id] = cached
            } else if (id > 0) {
                idsToFetch.add(id)
            }
        }

        // When everything is cached, the callback runs synchronously before returning.
        if (idsToFetch.isEmpty()) {
            callback(result)
            return
        }

        UserInfoRepository.fetchUserInfos(idsToFetch.toLongArray()) { users ->
            for (u in users) {
                // Users are keyed by their returned userId, so requested ids the repository omits
                // are absent from the result map.
                userCache.put(u.userId, u)
                result[u.userId] = u
            }
            callback(result)
        }
    }

    /**
     * 按字符串 ID 异步加载用户
     *
     * @param userId 用户 ID
     */
    override fun loadUserById(userId: String, callback: (UserInfo?) -> Unit) {
        // Non-numeric strings become 0 and are answered with null.
        val id = userId?.toLongOrNull() ?: 0L
        if (id == 0L || id == -1L) {
            callback(null)
            return
        }
        // Delegating applies the current-user check and the cache lookup.
        loadUser(id, callback)
    }

    /**
     * 将用户列表写入缓存
     *
     * @param users List<UserInfo>
     */
    fun updateCache(users: List<UserInfo>) {
        for (user in users) {
            // Overwrites existing entries unconditionally, unlike cacheUsers.
            userCache.put(user.userId, user)
        }
    }
}
