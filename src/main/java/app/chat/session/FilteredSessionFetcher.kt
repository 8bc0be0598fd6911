/*
 * Decorates another SessionTabs so that every list it hands out has sessions of blocked users
 * removed. This covers the list read from sessions as well as those emitted by refresh, loadMore
 * or update. The blocked set is read from the supplier on each filtering pass, so changes to it
 * apply at the next call. Deletion passes straight through to the wrapped fetcher.
 */
package app.chat.session

import androidx.core.util.Supplier
import app.chat2.SessionStat
import app.chat2.SessionTabs
import app.common.TextFormatter
import io.reactivex.Observable
import logging.Logger

class FilteredSessionFetcher(private val fetcher: SessionTabs, private val blockedUsers: Supplier<Set<String>>) :
    SessionTabs() {
    override val sessions: MutableList<SessionStat>
        get() = filterList(fetcher.sessions)

    override fun refresh(): Observable<MutableList<SessionStat>> {
        return fetcher.refresh().map<MutableList<SessionStat>> { list ->
            filterList(
                list
            )
        }
    }

    override fun loadMore(): Observable<MutableList<SessionStat>> {
        return fetcher.loadMore().map<MutableList<SessionStat>> { list ->
            filterList(
                list
            )
        }
    }

    override fun update(): Observable<MutableList<SessionStat>> {
        return fetcher.update().map<MutableList<SessionStat>> { list ->
            filterList(
                list
            )
        }
    }

    override fun deleteSession(targetUid: String) {
        fetcher.deleteSession(targetUid)
    }

    //过滤黑名单用户. 不过滤官方消息。
    private fun filterList(sessions: List<SessionStat>): MutableList<SessionStat> {
        // The set is read once per pass, and sessions are matched against its strings by
        // targetUid.
        val stats = blockedUsers.get()

        // A fresh list is built each time, so callers changing it leave the wrapped fetcher's list
        // untouched.
        val result = ArrayList<SessionStat>();
        for (session in sessions) {
            var toAdd = true;
            if (!session.isOfficial && stats.contains(session.targetUid)) {
                Logger.info("ChatSession", "Skip Session: " + session.sessionId + " " + TextFormatter.formatDateTime(session.latestUpdateTs));
                toAdd = false;
            }
            if (toAdd) {
                result.add(session);
            }
        }
        return result;
    }
}
