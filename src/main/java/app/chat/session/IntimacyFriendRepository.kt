/*
 * Supplies the sessions of intimacy friends as a paged SessionTabs source. Each page fetched from
 * FriendListApi records friend levels in levelByUid and updates cursor and hasMore. The page is
 * then turned into those sessions already held in SessionManager.sessionsByUid whose targetUid
 * appears on it. refresh restarts from page 1 and replaces sessions, loadMore appends the next
 * page, and update simply refreshes. When refresh fails, it falls back to a page stored in
 * GameStorage.
 */
package app.chat.session

import android.annotation.SuppressLint
import app.chat2.SessionStat
import app.chat2.SessionTabs
import app.friend.FriendListApi
import app.json.JsonUtils
import app.rx.RxExtensions
import app.storage2.GameStorage
import com.soldavik.android.main.social.message.models.IntimacyFriendViewModel
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class IntimacyFriendRepository : SessionTabs() {
    private val mLudoApi = FriendListApi()
    val levelByUid = HashMap<String, Int>() // uid → 亲密度等级

    override val sessions = mutableListOf<SessionStat>()
    /**
     * This starts false, so loadMore emits the current list unchanged until a page reports that it
     * is not the end.
     */
    var hasMore = AtomicBoolean(false)
    val cursor = AtomicInteger(1)

    @SuppressLint("CheckResult")
    override fun refresh(): Observable<MutableList<SessionStat>> {
        // Wrapping the page-1 load lets its failure be turned into a cached result instead of an
        // error.
        return Observable.create<MutableList<SessionStat>> { emitter ->
            RxExtensions.observeObservableOnMain(
                loadIntimacy(1)
            ).subscribe({ stats: MutableList<SessionStat> ->
                sessions.clear()
                sessions.addAll(stats)
                // The shared sessions list itself is emitted, not a copy.
                emitter.onNext(sessions)
                emitter.onComplete()
            }, { throwable: Throwable? ->
                try {
                    val json = GameStorage.getStore()
                        .getString(IntimacyFriendViewModel.getCacheKey(), "")
                    val node = JsonUtils.fromJson2(json, IntimacyFriendPage::class.java)

                    val session = ArrayList<SessionStat>(
                        SessionManager.sessionsByUid.entries.map { e -> e.value }
                    )
                    val uids = node?.items?.map { it.uid }
                    node?.items?.forEach { levelByUid[it.uid] = it.level }

                    // The cached fallback is emitted but not stored into sessions, and friends on
                    // the cached page that have no session are left out.
                    val filtered = session.filter { uids?.contains(it.targetUid) == true }
                    emitter.onNext(filtered.toMutableList())
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onError(Exception(e.message))
                    emitter.onComplete()
                }
            })
        }
    }

    override fun loadMore(): Observable<MutableList<SessionStat>> {
        if (hasMore.get()) {
            // This asks for the page after the last one that arrived; the cursor itself only moves
            // inside loadIntimacy.
            val nextPage = cursor.get() + 1
            return loadIntimacy(nextPage).map<MutableList<SessionStat>> { stats: MutableList<SessionStat> ->
                sessions.addAll(stats)
                sessions
            }
        }
        return Observable.just<MutableList<SessionStat>>(sessions)
    }

    override fun update(): Observable<MutableList<SessionStat>> {
        return refresh()
    }

    @SuppressLint("CheckResult")
    fun loadIntimacy(page: Int = cursor.get()): Observable<MutableList<SessionStat>> {
        return mLudoApi.fetchIntimacyFriends(page).map<MutableList<SessionStat>> { node ->
            // cursor moves only once the page has arrived, so a failed page is asked for again.
            cursor.set(page)
            // Only the first page is serialized into storage under CACHE_KEY, overwriting the
            // previous copy.
            if (page == 1) {
                GameStorage.getStore().putString(CACHE_KEY, JsonUtils.toJsonString(node))
            }

            node.items?.forEach { levelByUid[it.uid] = it.level }
            hasMore.set(!node.isEnd)
            val currentSessions = ArrayList<SessionStat>(
                SessionManager.sessionsByUid.entries.map { e -> e.value }
            )
            val uids = node.items?.map { it.uid }
            // Result order follows sessionsByUid, not the page. For example, page uids 7 and 9
            // with sessions for 7 and 3 yield just the session for 7, and null items yield an
            // empty list.
            currentSessions.filter { uids?.contains(it.targetUid) == true }.toMutableList()
        }
    }

    override fun deleteSession(targetUid: String) {
        // Every session with that targetUid is removed; nothing happens when none match.
        val toRemove = sessions.filter { it.targetUid == targetUid }.toSet()
        if (toRemove.isEmpty()) return
        sessions.removeAll(toRemove)
    }

    companion object {
        private const val CACHE_KEY = "key_cache_intimacy"
    }
}
