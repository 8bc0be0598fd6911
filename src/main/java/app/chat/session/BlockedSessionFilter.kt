/*
 * Filters the session list streamed by ChatMessageList. Non-official sessions whose target uid is
 * in the supplied blocked set are dropped, and each dropped session is logged with its id and last
 * update time.
 */
package app.chat.session

import android.annotation.SuppressLint
import androidx.core.util.Supplier
import app.chat2.SessionStat
import app.common.TextFormatter
import app.message.list.ChatMessageList
import io.reactivex.Observable
import logging.Logger

/**
 * 黑名单会话过滤器
 * 从指定的供应商获取被屏蔽的用户列表，并过滤会话
 *
 * @property blockedUsers 黑名单用户ID集合的供应商
 */
class BlockedSessionFilter(
    private val blockedUsers: Supplier<Set<String>>
) {
    /**
     * 返回过滤后的会话流
     * 使用ChatMessageList获取会话列表，然后进行黑名单过滤
     */
    val filteredSessions: Observable<List<SessionStat>>
        @SuppressLint("CheckResult")
        get() = ChatMessageList
            .sessionList
            .map { list ->
                filterSessions(list)
            }

    /**
     * 执行实际的过滤逻辑
     */
    private fun filterSessions(list: List<SessionStat>): List<SessionStat> {
        // The set is read once for each emitted list, so a change to the block list takes effect
        // on the next emission.
        val blocked = blockedUsers.get()
        val result = ArrayList<SessionStat>()
        for (stat in list) {
            // Official sessions are kept even when their target uid is blocked, and the kept
            // sessions stay in input order.
            if (!stat.isOfficial && blocked.contains(stat.targetUid)) {
                Logger.d(
                    SessionManager.TAG,
                    "Skip Session: " + stat.sessionId + " " +
                            TextFormatter.formatDateTime(stat.latestUpdateTs)
                )
            } else {
                result.add(stat)
            }
        }
        return result
    }
}
