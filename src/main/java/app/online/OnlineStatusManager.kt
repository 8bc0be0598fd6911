/*
 * Keeps a shared, size-bounded cache of per-user online status codes and answers queries from it,
 * refreshing stale entries from the server. The synchronous isUserOnline reads only the cache and
 * queues stale ids in pendingUserIds. fetchOnlineStatus merges cached values with a server request
 * for stale ids. Every server response passes through cacheOnlineStatus, which stores it and
 * removes those ids from the pending set. The boolean helpers map each code through
 * isOnlineStatus, where 1 or 2 means online.
 */
package app.online

import account.AccountFacade
import account.BaseUserInfo
import android.annotation.SuppressLint
import app.cache.ExpiringFreshCache
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import app.model.UserRequests
import app.rx.subscribeFlowableIoIgnoringErrors

/**
 * 在线状态管理
 */
object OnlineStatusManager {

    // 缓存在线状态，TTL 3 分钟，刷新阈值 30 秒
    private val onlineStatusCache = ExpiringFreshCache<String, Int>(
        expiredSeconds = 180L,
        freshSeconds = 30L,
        maxCount = 500
    )
    // 待刷新的 userId（缓存不新鲜的）
    private val pendingUserIds = mutableSetOf<String>()

    /**
     * 判断在线状态是否表示"在线"
     * @param status 在线状态
     * @return true 表示在线 (status=1或2), 否则 false
     */
    @JvmStatic
    fun isOnlineStatus(status: Int?): Boolean {
        // A null status or any other value, such as 0 or 3, counts as offline.
        return status == 1 || status == 2
    }

    /**
     * Returns the singleton itself, giving Java callers an instance to call non-static members on.
     */
    @JvmStatic
    fun getInstance(): OnlineStatusManager = this

    /**
     * 缓存从服务器查询到的在线状态
     * @param statusMap userId -> onlineUsers status
     */
    fun cacheOnlineStatus(statusMap: Map<String, Int>): Observable<Map<String, Int>> {
        // The same map is re-emitted unchanged, so this can sit inside flatMap and pass the
        // response through to the caller after caching it.
        onlineStatusCache.putAll(statusMap)
        // Ids the server answered stop waiting for a refresh; requested ids missing from the
        // response stay pending.
        pendingUserIds.removeAll(statusMap.keys)
        return Observable.just(statusMap)
    }

    /**
     * 检查单个用户是否在线（同步方法）
     * @param userId 用户ID
     * @param defaultValue 缓存无数据时的默认值
     * @return true 表示在线, false 表示离线
     */
    fun isUserOnline(userId: Long, defaultValue: Boolean = false): Boolean {
        // Zero and the default user id are never looked up or queued and are always offline,
        // whatever defaultValue says.
        if (userId == 0L || userId == BaseUserInfo.defaultUserId) return false
        val uidStr = userId.toString()
        // 缓存不新鲜时，添加到待刷新集合
        if (!onlineStatusCache.isFresh(uidStr)) {
            // Both missing and stale ids are queued, even though a stale cached value is still
            // returned below.
            pendingUserIds.add(uidStr)
        }
        // 只返回缓存数据，不等待网络请求
        return onlineStatusCache.get(uidStr)?.let { isOnlineStatus(it) } ?: defaultValue
    }

    /**
     * 将在线状态映射转换为布尔值映射
     */
    private fun Map<String, Int>.toOnlineStatusBooleanMap(): Map<String, Boolean> {
        return mapValues { (_, onlineUsers) -> isOnlineStatus(onlineUsers) }
    }

    /**
     * 返回布尔值类型的在线状态映射
     */
    fun fetchOnlineFlags(userIds: Collection<String>): Observable<Map<String, Boolean>> {
        return fetchOnlineStatus(userIds)
            .map { it.toOnlineStatusBooleanMap() }
    }

    /**
     * 获取在线状态（优先使用缓存）
     * @param userIds 需要查询的用户 userId 列表
     * @return Map<userId, onlineUsers> 在线状态数据
     */
    @SuppressLint("CheckResult")
    fun fetchOnlineStatus(userIds: Collection<String>): Observable<Map<String, Int>> {
        // Empty input yields an empty map without touching the cache or the server.
        if (userIds.isEmpty()) return Observable.just<Map<String, Int>>(emptyMap()).subscribeOn(Schedulers.io())

        // Duplicates collapse, so each id is looked up and requested once.
        val requestedIds = userIds.toSet()
        val result = mutableMapOf<String, Int>()

        // 从缓存获取已有数据
        val cachedStatus = onlineStatusCache.getAll(requestedIds)
        result.putAll(cachedStatus)

        // 缓存新鲜的 userId，其余需要从服务器刷新
        val freshIds = onlineStatusCache.filterFresh(requestedIds)
        // Stale ids include ids absent from the cache as well as cached ids past the fresh
        // threshold.
        val staleIds = requestedIds - freshIds
        // 需要刷新且没有缓存数据的用户默认设为离线状态
        staleIds.forEach {
            if (!result.containsKey(it)) {
                // Every requested id gets an entry even if the server fails or omits it. Example:
                // request {a, b} with a=1 cached and fresh and b missing gives result {a=1, b=0}
                // and staleIds {b}.
                result[it] = 0
            }
        }
        // 如果缓存中包含请求的所有 ID，则直接返回
        if (cachedStatus.keys.isNotEmpty() && cachedStatus.keys.containsAll(requestedIds)) {
            // 在后台刷新不新鲜的用户 ID
            if (staleIds.isNotEmpty()) {
                // The caller gets cached values at once; refreshed values only land in the cache
                // for later calls.
                fetchOnlineFromServer(staleIds).subscribeFlowableIoIgnoringErrors()
            }
            // 在 io 调度器上订阅
            return Observable.just<Map<String, Int>>(result).subscribeOn(Schedulers.io())
        }

        // 从服务器获取在线状态，失败时返回已有结果
        return Single.create<Map<String, Int>> { emitter ->
            fetchOnlineFromServer(staleIds).subscribe(
                { response -> emitMergedResults(result, emitter, response) },
                { emitResultsOnError(emitter, result, it) }
            )
        }.toObservable()
    }

    /**
     * Server values overwrite cached entries and the 0 defaults, while ids the server omits keep
     * them.
     */
    private fun emitMergedResults(
        result: MutableMap<String, Int>,
        emitter: SingleEmitter<Map<String, Int>>,
        response: Map<String, Int>
    ) {
        result.putAll(response)
        emitter.onSuccess(result)
    }

    private fun emitResultsOnError(
        emitter: SingleEmitter<Map<String, Int>>,
        result: MutableMap<String, Int>,
        error: Throwable
    ) {
        // The error is swallowed, so the caller receives the cached values and 0 defaults as if
        // the server had returned nothing.
        emitter.onSuccess(result)
    }

    /**
     * 从服务器获取在线状态
     * @param userIds 需要查询的用户 userId 列表
     * @return Map<userId, onlineUsers>
     */
    private fun fetchOnlineFromServer(userIds: Set<String>): Observable<Map<String, Int>> {
        // Nothing is fetched or cached, and the empty map leaves callers with their cached or
        // default values.
        if (userIds.isEmpty() || !AccountFacade.isUserLoggedIn()) {
            return Observable.just<Map<String, Int>>(emptyMap()).subscribeOn(Schedulers.io())
        }
        // flatMap routes each response through cacheOnlineStatus before it reaches the caller.
        return UserRequests.getUserStatuses(userIds)
            .flatMap { onlineMap -> cacheOnlineStatus(onlineMap) }
    }

    /**
     * 获取多个用户的在线状态
     * @param userIds 用户ID列表
     * @return Map<userId, onlineUsers>
     */
    fun fetchOnlineStatusForIds(vararg userIds: Long): Observable<Map<String, Int>> {
        // Long ids become decimal strings to match the cache keys, and duplicates collapse.
        val ids = userIds.map { it.toString() }.toSet()
        return fetchOnlineStatus(ids)
    }
}
