/*
 * Keeps the SessionStat list for one account and tab, filled from pages that a lazily created
 * ChatTabRequest loads. Each user record goes through toSession, which reuses or registers the
 * SessionStat in the shared SessionRegistry. observeNormalTab appends the next page,
 * observeFoldTab clears and reloads from the first page, and observeAllSessions reloads the first
 * page without clearing. All three emit sessions sorted newest first.
 */
package app.chat3

import app.chat.message.ChatRecvUserData
import app.chat2.ChatSession
import app.chat2.SessionStat
import app.chat2.SessionTabs
import io.reactivex.Observable

internal class ChatSessionRepository(
    val accountId: String,
    private val tabType: String,
    private val mSessionStatPool: SessionRegistry,
) : SessionTabs() {

    // Named heldSessions so the SessionTabs property below can take the name sessions.
    private val heldSessions: MutableSet<SessionStat> = mutableSetOf()
    private var tabRequest: ChatTabRequest? = null

    /**
     * The loader is created once, with page size 50, and reused, so loadMore continues from the
     * position left by earlier calls.
     */
    private fun getTabRequest(): ChatTabRequest {
        var loader = tabRequest
        if (loader == null) {
            loader = ChatTabRequest(
                pageSize = 50,
                tabType = tabType,
            )
            tabRequest = loader
        }
        return loader
    }

    override val sessions: List<SessionStat>
        get() = heldSessions.sortedByDescending { it.latestUpdateTs }

    override fun observeNormalTab(): Observable<List<SessionStat>> =
        getTabRequest().loadMore()
            .map { page ->
                heldSessions.addAll(page.map { userData -> toSession(userData) })
                sessions
            }

    override fun observeFoldTab(): Observable<List<SessionStat>> {
        val request = getTabRequest()
        // The clear runs when this method is called, not on subscription, so sessions is empty
        // until the refreshed page arrives.
        heldSessions.clear()
        return request.refresh()
            .map { page ->
                heldSessions.addAll(page.map { userData -> toSession(userData) })
                sessions
            }
    }

    /**
     * No clear here, so the first page is merged into whatever sessions are already held.
     */
    override fun observeAllSessions(): Observable<List<SessionStat>> =
        getTabRequest().refresh()
            .map { page ->
                heldSessions.addAll(page.map { userData -> toSession(userData) })
                sessions
            }

    override fun deleteSession(targetUid: String) {
        // Matches are collected before removal. Only this repository's set changes; the registry
        // entry stays.
        val sessionsToBeRemove = heldSessions.filterTo(mutableSetOf()) { it.targetUid == targetUid }

        if (sessionsToBeRemove.isNotEmpty()) {
            heldSessions.removeAll(sessionsToBeRemove)
        }
    }

    /**
     *  转成 SessionStat, 如果不存在, 就存储它
     */
    private fun toSession(user: ChatRecvUserData): SessionStat {
        val sessionKey = ChatSession.sessionKey(
            user.userId.toString(),
            accountId
        )

        // 如果有现成的 session stat, 就更新它的 时间 字段
        val exists = mSessionStatPool.getSession(sessionKey)
        if (exists != null) {
            val exitsLatestTs = exists.latestUpdateTs
            // lastMsgTime is in seconds and latestUpdateTs in milliseconds, so 1700 becomes
            // 1,700,000. The stored time only ever moves forward.
            val ts = user.lastMsgTime * 1000L
            if (ts > exitsLatestTs)
                exists.latestUpdateTs = ts
            return exists
        }

        val sessionStat = SessionStat()
        sessionStat.sessionId = sessionKey
        sessionStat.targetUid = user.userId.toString()
        sessionStat.latestUpdateTs = user.lastMsgTime * 1000L
        // isOfficial is set only when the session is created; an existing registry entry keeps its
        // flag.
        sessionStat.isOfficial = user.identity == "official"

        // Registering the new entry lets later pages and other repositories reuse this same
        // instance.
        mSessionStatPool.putSession(sessionKey, sessionStat)
        return sessionStat
    }
}
