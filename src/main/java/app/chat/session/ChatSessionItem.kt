/*
 * Wraps one chat session's stats together with the peer's user info, online status and an optional
 * bonus reward for list display. Most properties read through to the nullable SessionStat, falling
 * back to an empty string or 0. Identity in equals and hashCode rests only on title, which is the
 * session's sessionId. The peer uid is resolved lazily and cached. mergeStat folds a second
 * SessionStat into the held one field by field.
 */
package app.chat.session

import account.UserInfo
import app.chat2.LatestMessage
import app.chat2.SessionStat
import app.online.OnlineStatusManager
import app.relation.RelationHelper
import app.reward.BonusReward

class ChatSessionItem (var session: SessionStat?, var userInfo: UserInfo?, var onlineStatus: Int?, var bonusReward: BonusReward? = null) {
    var selected: Boolean = false
    val title: String
        get() = session?.sessionId ?: ""
    val status: Int
        get() = session?.unread ?: 0

    var badgeCount: Int? = null

    // 缓存 uid，避免每次都通过 toLongOrNull，只需要计算一次，通常只会执行一次。
    // 目前认为 uid 不会发生变化
    private var cachedUid: Long = 0;

    // uid 通常使用 0,-1 表示无效
    val uid: Long
        get() {
            // Only 0 and -1 count as unresolved. Until the uid resolves to another value it is
            // recomputed on every read; after that it stays fixed even if userInfo or session
            // changes later.
            if (cachedUid == 0L || cachedUid == -1L) {
                var uid = 0L;
                if (userInfo != null) {
                    uid = userInfo!!.userId;
                } else{
                    // Without userInfo, the session's targetUid is parsed instead. A non-numeric
                    // value such as "abc" gives null and leaves uid at 0.
                    val targetUid = session?.targetUid?.toLongOrNull();
                    if (targetUid != null) {
                        uid = targetUid;
                    }
                }
                cachedUid = uid;
            }
            return cachedUid;
        }

    val validUid: Long
        get() {
            val uid = uid;
            // Both invalid markers become -1: a uid of 0 yields -1, while 12345 passes through
            // unchanged.
            return if (uid == 0L || uid == -1L) {
                -1
            }else {
                uid;
            }
        }

    // 官方会话，或与我存在关系
    val isOfficialOrRelated: Boolean
        get() = session?.isOfficial == true || RelationHelper.isRelatedUserId(uid)

    // 和我的关系与在线状态是否匹配
    val isStatusMatched: Boolean
        get() {
            val bLOnline = OnlineStatusManager.isOnlineStatus(onlineStatus);
            return RelationHelper.getRelationOrDefault(uid, bLOnline);
        }

    val sessionId: Long
        get() = session?.latestUpdateTs ?: 0

    val extra: LatestMessage?
        get() = session?.latestMsg

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as ChatSessionItem

        // Two items with no session both have an empty title and so compare equal.
        return title == that.title
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    /**
     * 清除未读数
     */
    fun clearBadge() {
        session?.setUnread(0)
    }


    /**
     * 合并会话数据。
     */
    fun mergeStat(stat: SessionStat, isLocal: Boolean) {
        // With no session yet, the incoming stat object itself is adopted rather than copied, so
        // later changes to it show through here.
        if (session == null) {
            session = stat;
        }else if (session === stat) {
            return;
        }else {
            // The update time only moves forward: with 100 held and 90 incoming, 100 is kept.
            if (stat.latestUpdateTs > session!!.latestUpdateTs) {
                // 更新会话的最新更新时间
                session!!.latestUpdateTs = stat.latestUpdateTs;
            }
            val newMsg = stat.latestMsg;
            if (newMsg != null) {
                if (session!!.latestMsg == null) {
                    session!!.latestMsg = newMsg;
                }else if (newMsg.latestUpdateTs > (session!!.latestMsg?.latestUpdateTs ?: 0L)) {
                    session!!.latestMsg = newMsg;
                }
            }

            // Count and unread are copied only for local data, so other merges leave them as held,
            // whereas visibility below is always taken from the incoming stat.
            if (isLocal) {
                session!!.setCount(stat.count);
                session!!.setUnread(stat.unread);
            }

            // 可见性
            session!!.setVisible(stat.isVisible);

            // 仅在 scene 为空时补全
            if (session!!.scene == null || session!!.scene!!.isEmpty()) {
                session!!.setScene(stat.scene);
            }
        }
    }
}
