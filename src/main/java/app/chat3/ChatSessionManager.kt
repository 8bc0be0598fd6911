/*
 * Keeps one manager per account and caches that account's folded-tab sessions, their nicknames and
 * one loader per target user. fetchSessions starts a load through ChatRepository.loadFoldedTabs
 * and fills the cache from each page. Results go out through a shared subject, so callers that
 * arrive while a load runs wait on the same stream. getSessions serves the cache while it is under
 * 60 seconds old and otherwise fetches again. startListening queues every cached user id, and
 * scheduleRefresh drains that queue five ids every three seconds into loadSession.
 */
package app.chat3

import app.chat3.TeamRoomTracker as ChatSessionLoader
import app.chat3.SessionRegistry as ChatSessionCache

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import app.buildinfo2.RtmManager
import app.chat.message.ChatRecvUserData
import app.chat2.SessionStat
import app.chat2.SessionTabs
import app.context.AppContextHolder
import app.rx.RxExtensions
import com.soldavik.rtm.db.RtmDatabase
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ChatSessionManager(private val accountId: String) {

    val context: Context? get() = AppContextHolder.appContext()

    /**
     * Throws if RtmManager.getDatabase returns null, for example while no context is available.
     */
    val database: RtmDatabase
        get() = RtmManager.getDatabase(this.context)!!

    companion object {
        @Volatile
        private var instance: ChatSessionManager? = null
        private val instances = ConcurrentHashMap<String, ChatSessionManager>()

        @JvmStatic
        fun getOrCreate(accountId: String): ChatSessionManager {
            // Fast path without locking: the volatile last-used instance is returned only when its
            // account matches.
            val currentInstance = instance
            if (currentInstance != null && currentInstance.getAccountId() == accountId) {
                return currentInstance
            }
            // Locking the map keeps two threads from creating two managers for one account.
            // Calling "a", then "b", then "a" again returns the first "a" manager from the map and
            // makes it the last-used instance again.
            synchronized(instances) {
                var instance = instances[accountId]
                if (instance == null) {
                    instance = ChatSessionManager(accountId)
                    instances[accountId] = instance
                }
                ChatSessionManager.instance = instance
                return instance
            }
        }
    }

    fun getAccountId(): String = accountId

    /**
     * Filled lazily by loadSession; entries are never removed.
     */
    private val sessions = mutableMapOf<Long, ChatSessionLoader>()

    // User nicknames cache
    private val nicknames = mutableMapOf<String, String>()

    /**
     * Returns null until a fetched session for that uid had a non-empty identity.
     */
    fun getNickname(targetUid: String): String? = nicknames[targetUid]

    @SuppressLint("CheckResult")
    fun observeUpdates(onUpdate: ((String) -> Unit)?): Observable<Boolean> {
        // Builds a new ChatSessionSync on every call.
        return ChatSessionSync(accountId, database.getChatDao()).observeUpdates(onUpdate)
    }

    /**
     * Shared by every tab repository that the factory below creates.
     */
    private val cache = ChatSessionCache()

    // Use TabFactory for tab-aware repositories
    fun createTabFactory(): SessionTabs.TabFactory {
        return object : SessionTabs.TabFactory {
            override fun forTab(tabType: String): SessionTabs {
                return ChatSessionRepository(accountId, tabType, cache)
            }
        }
    }

    // 会话缓存
    @Volatile
    private var cachedSessions: MutableList<ChatRecvUserData> = ArrayList()

    // 索引缓存
    @Volatile
    private var sessionsById: MutableMap<Long, ChatRecvUserData> = LinkedHashMap()

    // 上次获取时间
    @Volatile
    private var lastFetchTime: Long = 0

    // 正在加载标志，防止重复调用
    private val loading = AtomicBoolean(false)

    // RxJava Subject 用于统一响应
    private val mSubjectSessions: Subject<List<ChatRecvUserData>> =
        PublishSubject.create<List<ChatRecvUserData>>().toSerialized()

    /**
     * While a load is running, the current caller gets the same subject-backed stream instead of a
     * second load. A PublishSubject delivers only lists emitted after subscription.
     */
    @SuppressLint("CheckResult")
    fun fetchSessions(): Observable<List<ChatRecvUserData>> {
        // 如果正在加载，直接返回 mSubjectSessions，让订阅者等待结果
        if (loading.get()) {
            return mSubjectSessions.toFlowable(BackpressureStrategy.LATEST).toObservable()
        }

        // The flag is set before subscribing, so a call made during the load takes the early
        // return.
        loading.set(true)
        lastFetchTime = SystemClock.elapsedRealtime()

        // 先创建返回的 Observable，确保订阅者可以等待
        val result = mSubjectSessions.toFlowable(BackpressureStrategy.LATEST).toObservable()

        // 先加载所有 fold tab 的会话
        cachedSessions = ArrayList()

        // Each emitted page is appended to the fresh cachedSessions list. sessionsById is merged
        // into and never cleared, so ids from earlier fetches stay. Subscribers receive each page
        // on its own, not the combined list.
        ChatRepository.loadFoldedTabs()
            .subscribe({ items ->
                loading.set(false)
                // Updated on every page, so the age checks in getSessions count from the most
                // recent page.
                lastFetchTime = SystemClock.elapsedRealtime()
                cachedSessions.addAll(items)
                sessionsById.putAll(items.associateBy { it.userId })
                // 缓存昵称
                for (item in items) {
                    // The nickname is stored only when identity is non-empty.
                    if (!item.identity.isNullOrEmpty()) {
                        // The key is the uid as a string so it matches SessionStat.targetUid in
                        // applyNicknames.
                        nicknames[item.userId.toString()] = item.identity ?: ""
                    }
                }
                mSubjectSessions.onNext(items)
            }) { throwable ->
                loading.set(false)
                // 出错时发射当前缓存，不关闭 Subject
                mSubjectSessions.onNext(cachedSessions)
            }

        // 始终返回 result，让订阅者可以等待加载结果
        return result
    }

    /**
     * Overwrites identity only for items whose targetUid has a cached nickname. All other items
     * keep their value.
     */
    fun applyNicknames(items: Collection<SessionStat>) {
        for (item in items) {
            if (nicknames.containsKey(item.targetUid)) {
                item.identity = nicknames[item.targetUid]
            }
        }
    }

    // --- Update Logic with Batching ---

    private var updateListener: ((String) -> Unit)? = null

    // Batching: collect updates and process them in batches
    private val pendingIds = mutableListOf<Long>()

    @SuppressLint("CheckResult")
    fun startListening(onUpdate: ((String) -> Unit)?) {
        // Replaces any earlier listener. Batches that are already queued call whichever listener
        // is current when they run.
        updateListener = onUpdate

        // Use getSessions to ensure cache is warm (loads folded sessions first)
        getSessions().subscribe({ list ->
            val ids = list.map { it.userId }
            // A second call appends the same ids again.
            pendingIds.addAll(ids)
            scheduleRefresh()
        }, RxExtensions.emptyErrorConsumer)
    }

    // Batching: process pending updates 5 at a time every 3 seconds
    @SuppressLint("CheckResult")
    fun scheduleRefresh() {
        // Each tick schedules the next one. With 12 ids, batches of 5, 5 and 2 run at 3, 6 and 9
        // seconds. At 12 seconds the queue is empty, so the chain stops until scheduleRefresh is
        // called again.
        Observable.timer(3, TimeUnit.SECONDS)
            .subscribe({
                if (pendingIds.isEmpty()) return@subscribe

                // Take a batch of IDs
                val batch = pendingIds.take(5)
                // removeAll also drops later duplicates of these ids from the queue.
                pendingIds.removeAll(batch)

                if (batch.isNotEmpty()) {
                    batch.forEach { id ->
                        loadSession(id, onUpdate = { sessionId ->
                            updateListener?.invoke(sessionId)
                        })
                    }
                }

                // Schedule next
                scheduleRefresh()
            }, RxExtensions.emptyErrorConsumer)
    }

    fun loadSession(
        targetUid: Long,
        isManual: Boolean = false,
        onUpdate: ((String) -> Unit)?
    ) {
        // Returns at once for uid 0 or -1, so no loader is created.
        if (targetUid == 0L || targetUid == -1L) return

        val session = sessions.getOrPut(targetUid) {
            ChatSessionLoader(accountId, targetUid, database.getChatDao())
        }

        // Manual loads skip the cached record and only register the listener.
        val cached = if (!isManual) sessionsById[targetUid] else null

        if (cached != null) {
            // 已有缓存数据时直接用缓存更新
            session.subscribe(cached, onUpdate)
        } else {
            session.addListener(onUpdate)
        }
    }

    // --- Repo-Style Access ---

    fun getSessions(): Observable<List<ChatRecvUserData>> {
        // With a non-empty cache, an elapsed time of 10 seconds returns the cache and starts a
        // background fetch. At 3 seconds it returns the cache only. At 70 seconds it returns a new
        // fetch.
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - lastFetchTime

        val sessions = cachedSessions
        if (sessions.isNotEmpty() && lastFetchTime != 0L && elapsed < TimeUnit.SECONDS.toMillis(60)) {
            // Cache valid
            // Trigger background refresh if older than 5s
            if (elapsed > TimeUnit.SECONDS.toMillis(5)) {
                // The background fetch replaces cachedSessions, but the list captured above is
                // still what gets returned.
                fetchSessions().subscribe({ response -> }, RxExtensions.emptyErrorConsumer)
            }
            return Observable.just(sessions)
        } else {
            // Cache expired or empty, fetch again
            return fetchSessions()
        }
    }

}
