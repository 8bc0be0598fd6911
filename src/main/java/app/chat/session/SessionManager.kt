/*
 * Holds chat session state as a singleton with three sources: normal, folded and intimacy. Each
 * source turns SessionStat lists into cached DataModel items and posts them to its LiveData. A
 * source's load, refresh or loadMore first starts the global blocked-filtered fetch from
 * ChatMessageList. That fetch refills sessionsByUid, re-merges cached models and feeds recent
 * sessions into the normal source. The source then subscribes to its own fetcher and publishes
 * that list merged with the sessions it holds. Models are shared across sources through
 * modelsById, keyed by numeric target uid, so a stat merged into one model shows in every list
 * holding it. ensureDataSources or initialize must run first, because every load returns early
 * while a source has no fetcher.
 */
package app.chat.session

import android.annotation.SuppressLint
import androidx.core.util.Supplier
import androidx.lifecycle.MutableLiveData
import account.AccountFacade
import account.UserInfo
import account.isMale
import app.chat.ui.UserBlockManager
import app.chat2.SessionTabs
import app.chat2.SessionStat
import app.message.list.ChatMessageList
import app.message.list.OfficialMessageItem
import app.message.list.SessionItem
import app.online.UserInfoRepository
import app.relation.RelationHelper
import app.relation.UserCache
import app.rx.RxExtensions
import ui.list.item.DataModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 聊天会话管理器
 * 管理聊天会话的加载、缓存和过滤
 */
object SessionManager {

    /** 日志标签 */
    const val TAG = "ChatSession"

    /** 加载状态标志 */
    private val loading = AtomicBoolean(false)

    /** 普通会话数据源 */
    private val normalSource = NormalSessionSource()

    /** 折叠会话数据源 */
    private val foldedSource = FoldedSessionSource()

    /** 亲密关系会话数据源 */
    private val intimacySource = IntimacySessionSource()

    /** 黑名单会话过滤器 */
    private var sessionFilter = BlockedSessionFilter(blockedUsersSupplier())

    /** 会话映射表 (sessionId -> SessionStat) */
    val sessionsByUid = ConcurrentHashMap<String, SessionStat>()

    /** 数据模型缓存 (uid -> DataModel) */
    private val modelsById = mutableMapOf<Long, DataModel<ChatSessionItem?>>()

    /** 普通会话数据源 */
    val normalSessions: SessionSource
        get() = normalSource

    /** 折叠会话数据源 */
    val foldedSessions: SessionSource
        get() = foldedSource

    /** 亲密关系会话数据源 */
    val intimacySessions: SessionSource
        get() = intimacySource

    /**
     * 获取单例实例
     */
    @JvmStatic
    fun getInstance() = this

    /**
     * 会话加载完成处理
     * @param list 加载的会话列表
     */
    private fun onSessionsLoaded(list: List<SessionStat>) {
        // Reset before the other steps, so a throw in the steps below does not leave the flag set
        // and block every later loadSessions.
        loading.set(false)
        // The map is rebuilt from scratch on each load and keyed by sessionId, so sessions missing
        // from the new list disappear from it.
        sessionsByUid.clear()
        for (stat in list) {
            sessionsByUid[stat.sessionId] = stat
        }
        // Target uids that do not parse as numbers are dropped, and the user prefetch runs only
        // when the current account is male.
        val list2 = list.mapNotNull { it.targetUid.toLongOrNull() }
        if (AccountFacade.getCurrentUserInfo().isMale()) {
            UserCache.fetchUsers(list2.toLongArray(), cacheFirst = true)
        }
        // Re-merges the fresh stats into every cached model before the normal list is reposted.
        refreshLiveData(modelsById.values)
        // Only sessions updated in the last 24 hours go to the normal source. For example, with
        // now at 100,000,000 ms the cutoff is 13,600,000, and a session stamped exactly 13,600,000
        // is excluded because the comparison is strict.
        val timestamp = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(24)
        normalSource.addSessions(list.filter { it.latestUpdateTs > timestamp })
    }

    /**
     * 会话加载失败处理
     * @param e 异常信息
     */
    private fun onLoadFailed(e: Throwable) {
        // Only the flag is reset: the error is not surfaced, and sessionsByUid keeps its previous
        // contents.
        loading.set(false)
    }

    /**
     * 构建被屏蔽用户的供应商
     */
    private fun blockedUsersSupplier(): Supplier<Set<String>> {
        // The lambda reads the block list on every get, so each consumer sees the current ids
        // rather than a snapshot.
        return Supplier { UserBlockManager.getBlockedIds() }
    }

    /**
     * 更新单个会话模型
     * @param item 要更新的聊天会话数据
     */
    fun updateModel(item: ChatSessionItem?) {
        if (item == null) return
        // The stat is looked up by the item's title against the sessionId keys; an item with no
        // match is left unchanged.
        val stat = sessionsByUid[item.title]
        if (stat != null) {
            item.mergeStat(stat, true)
        }
    }

    /**
     * 移除用户会话
     * @param targetUid 要移除的用户ID
     */
    fun removeUser(targetUid: String) {
        normalSource.removeSession(targetUid)
        foldedSource.removeSession(targetUid)
        // intimacySessions returns the same object as intimacySource.
        intimacySessions.removeSession(targetUid)
    }

    /**
     * 加载用户信息到会话列表
     * @param sessions 会话模型列表
     */
    fun loadUserInfo(sessions: List<DataModel<ChatSessionItem?>>?) {
        // Null models, null items and uid 0 (the fallback buildModels uses for unparsable ids) are
        // skipped. With nothing left, both remote lookups are avoided.
        val uids = sessions?.mapNotNull { model -> model.value?.uid }?.filter { uid -> uid != 0L }
        if (uids.isNullOrEmpty()) return

        // 加载用户基础信息
        UserInfoRepository.userCache.loadUsers(uids) { users: Map<Long, UserInfo> ->
            sessions?.forEach { model ->
                val uid = model.value?.uid
                // A model whose user is absent from the result keeps its existing userInfo.
                val userInfo = uid?.let { users[it] }
                if (userInfo != null) {
                    model.value?.userInfo = userInfo
                }
            }
        }

        // 加载用户在线状态
        RelationHelper.fetchUserNames(uids.toLongArray()) { map: Map<String, Int>? ->
            if (map != null) {
                // Every model is written: one whose uid is missing from the map gets -1, and a
                // null uid is looked up under the empty-string key.
                sessions?.forEach { model ->
                    val uid = model.value?.uid?.toString() ?: ""
                    val stat = map.get(uid) ?: -1
                    model.value?.onlineStatus = stat
                }
            }
        }
    }

    /**
     * 初始化屏蔽列表并确保各数据源已创建
     */
    fun initialize() {
        // The block list is requested before the fetchers are created, and each fetcher reads it
        // through a supplier.
        UserBlockManager.loadBlockList()
        ensureDataSources()
    }

    /**
     * 确保所有数据源的数据获取器已初始化
     */
    fun ensureDataSources() {
        normalSource.ensureDataSource()
        foldedSource.ensureDataSource()
        intimacySource.ensureDataSource()
    }

    /**
     * 用最新的会话统计更新所有模型，并重新发布普通会话列表
     * @param models 会话模型集合
     */
    fun refreshLiveData(models: Collection<DataModel<ChatSessionItem?>>) {
        for (model in models) {
            updateModel(model.value)
        }
        // Posting a copy gives observers a new list instance even though the models inside are the
        // same objects. Nothing is posted while the LiveData has no value yet.
        val value = normalSource.sessionsLiveData.value
        if (value != null) {
            normalSource.sessionsLiveData.postValue(value.toMutableList())
        }
    }

    /**
     * 按时间排序的会话比较器
     */
    class ByTimeComparator : Comparator<DataModel<ChatSessionItem?>?> {
        override fun compare(
            data1: DataModel<ChatSessionItem?>?,
            data2: DataModel<ChatSessionItem?>?
        ): Int {
            val updateTs2 = data2?.value?.sessionId ?: 0L
            return compareValues(updateTs2, data1?.value?.sessionId ?: 0L)
        }
    }

    /**
     * 加载会话列表
     */
    @SuppressLint("CheckResult")
    private fun loadSessions() {
        // The flag is shared by all three sources. A load started while another is pending skips
        // this global fetch but still runs its own tab subscription.
        if (loading.get()) return
        loading.set(true)
        // filteredSessions builds a new observable on each access, and the subscription is not
        // kept, so it cannot be cancelled from here.
        sessionFilter.filteredSessions.subscribe({ list ->
            onSessionsLoaded(list)
        }, {
            onLoadFailed(it)
        })
    }

    /**
     * 构建模型列表
     * 将会话统计数据转换为聊天会话数据模型
     * @param stats 会话统计数据列表
     */
    private fun buildModels(stats: List<SessionStat>?): List<DataModel<ChatSessionItem?>>? {
        // Collects titles so the final filter keeps only the first model per title after sorting.
        // Set.add returns false for a repeat, and null items share the empty title, so only one of
        // them survives.
        val uids = mutableSetOf<String>()
        val models: List<DataModel<ChatSessionItem?>>? = stats?.map { stat ->
            val uid = stat.targetUid.toLongOrNull() ?: 0L
            // A model is created only the first time a uid is seen. Later calls reuse it and just
            // merge the new stat, so the priority chosen here stays fixed from creation.
            val model = modelsById.getOrPut(uid) {
                DataModel<ChatSessionItem?>().apply {
                    value = ChatSessionItem(
                        stat,
                        RelationHelper.getCachedProfile(uid),
                        -1,
                        UserCache.getCachedUser(uid)
                    )
                    // Official sessions and related uids get the OfficialMessageItem priority;
                    // every other session gets the SessionItem priority.
                    setPriority(if (stat.isOfficial || RelationHelper
                            .isRelatedUid(stat.targetUid)
                    ) OfficialMessageItem().getPriority() else SessionItem().getPriority())
                }
            }
            model.value?.mergeStat(stat, false)
            model.value?.bonusReward = UserCache.getCachedUser(uid)
            updateModel(model.value)
            model
        }?.sortedWith(ByTimeComparator())?.filter { model ->
            uids.add(model.value?.title ?: "")
        }
        return models
    }

    /**
     * 清理所有资源
     */
    fun clearAll() {
        // Values already posted to each sessionsLiveData are kept; only fetchers, held sessions
        // and caches are dropped.
        normalSource.clearSource()
        foldedSource.clearSource()
        modelsById.clear()
        sessionsByUid.clear()
        intimacySource.clearSource()
    }

    /**
     * 抽象会话数据源基类
     */
    abstract class AbstractSessionSource : SessionSource {
        /** 数据获取器实例 */
        var dataSource: SessionTabs? = null

        /** 实时数据 */
        override val sessionsLiveData: MutableLiveData<List<DataModel<ChatSessionItem?>>?> =
            MutableLiveData<List<DataModel<ChatSessionItem?>>?>()

        /** 当前会话列表 */
        @Volatile
        private var sessions: Collection<SessionStat>? = emptyList()

        /** 被屏蔽的用户ID集合 */
        private val blockedUids = mutableSetOf<String>()

        /** 是否正在加载 */
        private val loadingFlag = AtomicBoolean(false)

        /**
         * 添加会话到数据源
         * @param list 要添加的会话列表
         */
        fun addSessions(list: List<SessionStat>) {
            // Replaces the held list rather than appending to it. Publishing is skipped when the
            // list is empty or this source is mid-load, because the pending load publishes the
            // held sessions together with its own result.
            this.sessions = list
            if (list.isNotEmpty() && !isLoading()) publishSessions(dataSource?.sessions)
        }

        /**
         * 设置需要隐藏的用户ID并重新发布会话列表
         * @param users 要隐藏的用户ID列表
         */
        fun setBlockedUsers(users: List<String>) {
            // Replaces the whole hidden set, then republishes at once with the fetcher's current
            // sessions.
            blockedUids.clear()
            blockedUids.addAll(users)
            publishSessions(dataSource?.sessions)
        }

        /**
         * 获取被屏蔽的用户ID集合
         * @return 被屏蔽的用户ID集合
         */
        fun getBlockedUids(): MutableSet<String> {
            // Returns the live set rather than a copy, so changes made by callers apply on the
            // next publish.
            return blockedUids
        }

        /**
         * 检查是否正在加载
         * @return 是否正在加载
         */
        override fun isLoading(): Boolean {
            return loadingFlag.get()
        }

        /**
         * 会话变化回调
         * @param sessions 新的会话列表
         */
        open fun onSessionsChanged(sessions: List<SessionStat>) {
        }

        /**
         * 发布会话列表
         * 过滤黑名单并合并新旧会话
         * @param sessions 要发布的会话列表
         */
        fun publishSessions(sessions: List<SessionStat>?) {
            // Incoming and held sessions are joined as a set, so a stat equal to one already
            // present appears once, with incoming entries first. When both are null the result is
            // empty.
            val merged = ((if (sessions == null) mutableSetOf<SessionStat>() else sessions.toMutableSet()) + (this.sessions
                ?: mutableListOf<SessionStat>())).toList()

            // Hidden uids are removed before models are built, so hidden sessions never reach
            // buildModels or onSessionsChanged.
            val filtered = merged.filterNot { blockedUids.contains(it.targetUid) }.toMutableList()

            postModels(buildModels(filtered))
            // Runs after the post, so a subclass that posts again (as the intimacy source does)
            // replaces this list.
            onSessionsChanged(filtered)
        }

        /**
         * 更新LiveData
         * @param list 会话模型列表
         */
        fun postModels(list: List<DataModel<ChatSessionItem?>>?) {
            // postValue lets callers run off the main thread; when several posts arrive quickly,
            // observers may see only the latest.
            sessionsLiveData.postValue(list)
        }

        /**
         * 清理数据源
         */
        fun clearSource() {
            dataSource = null
            // A null list is treated as empty by publishSessions and removeSession.
            sessions = null
        }

        /**
         * 从数据源移除会话
         * @param targetUid 要移除的用户ID
         */
        override fun removeSession(targetUid: String) {
            // The user is removed both from the held list and through the fetcher.
            sessions = sessions?.filterNot { it.targetUid == targetUid }?.toMutableList()
            dataSource?.deleteSession(targetUid)
        }

        /**
         * 加载更多会话
         */
        @SuppressLint("CheckResult")
        override fun loadMore() {
            if (isLoading() || dataSource == null) return
            loadingFlag.set(true)
            // Also starts the global reload, which may be skipped if another source's load is
            // still pending.
            loadSessions()
            // Results arrive on the main thread. On either outcome loadingFlag is cleared and a
            // list is published, with the fetcher's current sessions used on error.
            RxExtensions.observeFlowableOnMain(dataSource!!.observeNormalTab())
                .subscribe({ list ->
                    loadingFlag.set(false)
                    publishSessions(list)
                }, {
                    loadingFlag.set(false)
                    publishSessions(dataSource?.sessions)
                })
        }

        /**
         * 刷新会话列表
         */
        @SuppressLint("CheckResult")
        override fun refresh() {
            if (isLoading() || dataSource == null) return
            loadingFlag.set(true)
            loadSessions()
            // Same flow as loadMore, but it observes the fetcher's fold tab.
            RxExtensions.observeFlowableOnMain(dataSource!!.observeFoldTab())
                .subscribe({ list ->
                    loadingFlag.set(false)
                    publishSessions(list)
                }, {
                    loadingFlag.set(false)
                    publishSessions(dataSource?.sessions)
                })
        }

        /**
         * 加载会话列表
         */
        @SuppressLint("CheckResult")
        override fun load() {
            if (isLoading() || dataSource == null) return
            loadingFlag.set(true)
            loadSessions()
            // Same flow as loadMore, but it observes all of the fetcher's sessions.
            RxExtensions.observeFlowableOnMain(dataSource!!.observeAllSessions())
                .subscribe({ list ->
                    loadingFlag.set(false)
                    publishSessions(list)
                }, {
                    loadingFlag.set(false)
                    publishSessions(dataSource?.sessions)
                })
        }

        /**
         * 确保数据获取器已初始化
         */
        abstract fun ensureDataSource()
    }

    /**
     * 折叠会话数据源
     */
    class FoldedSessionSource() : AbstractSessionSource() {
        /**
         * 确保数据源已初始化
         */
        override fun ensureDataSource() {
            if (dataSource == null) {
                // Created only once, with its own supplier that reads the block list on each get.
                dataSource = FilteredSessionFetcher(
                    ChatMessageList.clientConfig.getTab("chat_tab_fold"),
                    blockedUsersSupplier()
                )
            }
        }

        /**
         * 会话变化回调
         * 将超过24小时未更新的用户从普通会话中隐藏
         * @param sessions 新的会话列表
         */
        override fun onSessionsChanged(sessions: List<SessionStat>) {
            // Folded sessions not updated in the last 24 hours are hidden from the normal source,
            // replacing its previous hidden set. For example, a folded session last updated 30
            // hours ago is removed from the normal list.
            val timestamp = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(24)
            val overdueUids = sessions.mapNotNull { stat: SessionStat ->
                if (stat.latestUpdateTs < timestamp) stat.targetUid else null
            }

            // This republishes the normal source immediately.
            normalSource.setBlockedUsers(overdueUids)
        }
    }

    /**
     * 普通会话数据源
     */
    class NormalSessionSource : AbstractSessionSource() {
        /**
         * 确保数据源已初始化
         */
        override fun ensureDataSource() {
            if (dataSource == null) {
                dataSource = FilteredSessionFetcher(
                    ChatMessageList.clientConfig.getTab("chat_tab_normal"),
                    blockedUsersSupplier()
                )
            }
        }
    }

    /**
     * 亲密关系会话数据源
     */
    class IntimacySessionSource() : AbstractSessionSource() {
        /**
         * 确保数据源已初始化
         */
        override fun ensureDataSource() {
            if (dataSource == null) {
                // The cast in onSessionsChanged depends on this fetcher type.
                dataSource = IntimacyFriendRepository()
            }
        }

        /**
         * 会话变化回调
         * 添加亲密关系等级并排序
         * @param sessions 新的会话列表
         */
        override fun onSessionsChanged(sessions: List<SessionStat>) {
            super.onSessionsChanged(sessions)
            // Models are built again after publishSessions has already posted. Each badge is set
            // from the repository's level map keyed by uid string, or 0 when absent, and the
            // level-sorted list then replaces the earlier post.
            val models = buildModels(sessions)
            models?.forEach { model: DataModel<ChatSessionItem?> ->
                if (model.value == null) return@forEach
                model.value?.badgeCount =
                    (dataSource as IntimacyFriendRepository).levelByUid[model.value?.uid?.toString()]
                        ?: 0
            }
            postModels(models?.sortedWith(ByLevelComparator()))
        }

        /**
         * 按亲密关系等级排序的比较器
         */
        class ByLevelComparator : Comparator<DataModel<ChatSessionItem?>?> {
            /**
             * 比较两个会话的等级
             * 等级高的排在前面
             */
            override fun compare(
                o1: DataModel<ChatSessionItem?>?,
                o2: DataModel<ChatSessionItem?>?
            ): Int {
                // o2 is compared against o1 so higher levels sort first. compareValues ranks null
                // below any number, so in this reversed order models with null badges go last.
                val badgeCount2 = o2?.value?.badgeCount
                return compareValues(badgeCount2, o1?.value?.badgeCount)
            }
        }
    }

    /**
     * 会话数据源接口
     */
    interface SessionSource {
        /**
         * 获取会话模型的实时LiveData
         * @return 包含会话模型列表的MutableLiveData
         */
        val sessionsLiveData: MutableLiveData<List<DataModel<ChatSessionItem?>>?>

        /**
         * 检查是否正在加载
         * @return 是否正在加载中
         */
        fun isLoading(): Boolean

        /**
         * 加载更多会话
         */
        fun loadMore()

        /**
         * 刷新会话列表
         */
        fun refresh()

        /**
         * 移除指定用户的会话
         * @param targetUid 要移除会话的用户ID
         */
        fun removeSession(targetUid: String)

        /**
         * 加载会话列表
         */
        fun load()
    }
}
