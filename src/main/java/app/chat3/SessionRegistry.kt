/*
 * Maps session ids to SessionStat in a concurrent map. putSession replaces any existing entry, and
 * getSession returns null for unknown ids.
 */
package app.chat3

import app.chat2.SessionStat
import java.util.concurrent.ConcurrentHashMap

/** 会话注册表，管理 SessionStat（线程安全） */
internal class SessionRegistry {
    private val sessions = ConcurrentHashMap<String, SessionStat>()

    /** 获取会话，不存在返回 null */
    fun getSession(sessionId: String): SessionStat? = sessions[sessionId]

    /** 注册会话 */
    fun putSession(sessionId: String, session: SessionStat) {
        sessions[sessionId] = session
    }
}
