package app.chat2

import io.reactivex.Observable

/**
 * One tab of the session list (normal, fold, intimacy...). Sources written against either naming
 * work: refresh/loadMore/update and observeFoldTab/observeNormalTab/observeAllSessions are the same
 * three loads, each pair falling back on the other.
 */
abstract class SessionTabs {

    /** The sessions held now, newest first. */
    abstract val sessions: List<SessionStat>

    abstract fun deleteSession(targetUid: String)

    /** Reloads the tab from its first page. */
    open fun refresh(): Observable<MutableList<SessionStat>> = observeFoldTab().map { it.toMutableList() }

    /** Loads the next page. */
    open fun loadMore(): Observable<MutableList<SessionStat>> = observeNormalTab().map { it.toMutableList() }

    /** Reloads without dropping what is held. */
    open fun update(): Observable<MutableList<SessionStat>> = observeAllSessions().map { it.toMutableList() }

    open fun observeFoldTab(): Observable<List<SessionStat>> = refresh().map<List<SessionStat>> { it }

    open fun observeNormalTab(): Observable<List<SessionStat>> = loadMore().map<List<SessionStat>> { it }

    open fun observeAllSessions(): Observable<List<SessionStat>> = update().map<List<SessionStat>> { it }

    /** Makes the tab named tabType ("chat_tab_normal", "chat_tab_fold"). */
    interface TabFactory {
        fun forTab(tabType: String): SessionTabs

        fun getTab(tabType: String): SessionTabs = forTab(tabType)
    }
}
