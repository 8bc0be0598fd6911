/*
 * Reads one conversation's stored messages for an account through ChatMessageDao. loadPage returns
 * a page of rows before a key, along with the key for the next page. resolveIdentity checks a key
 * against the stored server message ids.
 */
package app.chat3

import app.chat.db.ChatMessageDao
import app.chat.db.RtmChatData

/**
 * 分页器
 */
internal class MessagePager(
    val accountId: String,
    val chatId: String,
    val dao: ChatMessageDao,
) {

    /**
     * nextKey 在本会话已存的服务端消息 ID 中时, 返回第一个 ID, 否则返回空串
     */
    fun resolveIdentity(nextKey: String): String {
        if (nextKey.isEmpty()) {
            return ""
        }
        var resolved = ""

        var candidates: List<String?>
        candidates = dao.findMessagesWithServerId(accountId, chatId).map { it.serverMsgIdValue }
        candidates = candidates.filter { !it.isNullOrEmpty() }

        if (candidates.isNotEmpty() == true && candidates.contains(nextKey)) {
            // When nextKey matches, the first stored id is returned, which need not be nextKey
            // itself.
            resolved = candidates.firstOrNull() ?: ""
        }
        return resolved
    }

    /**
     * 从 DB 拉消息
     */
    fun loadPage(nextKey: Long = Long.MAX_VALUE, limit: Int = 20): PageResult<RtmChatData, Long> {
        val rows = dao.findMessagesBefore(accountId, chatId, nextKey, limit)
        val last = rows.lastOrNull()

        if (last == null) {
            // An empty page returns Long.MIN_VALUE as the next key and a count of 0.
            return PageResult(emptyList(), Long.MIN_VALUE, 0)
        }

        val nextIdentity = last.insertedTsValue
        // The rows are reversed for the caller, and the last row the dao returned supplies the
        // insert timestamp for the next query.
        return PageResult(rows.reversed(), nextIdentity, limit)
    }
}
