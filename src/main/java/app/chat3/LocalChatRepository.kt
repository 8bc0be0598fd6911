/*
 * Reads and writes chat rows through a ChatMessageDao and turns them into ChatMessageBase objects
 * or per-conversation summaries. The loaders run a DAO query and build each row with an optional
 * caller-supplied builder, falling back to ChatMessageFactory. They skip rows that neither can
 * build and mark each built message sent. Writes go through upsertMessages, which matches incoming
 * rows to stored ones, merges them in place with mergeMessage, and batches the updates and
 * inserts. DAO write exceptions in the upsert and read-flag methods are swallowed. Several methods
 * accept a null DAO and then do nothing or return an empty result.
 */
package app.chat3

import android.annotation.SuppressLint
import app.chat.db.ChatMessageDao
import app.chat.db.MessageReadState
import app.chat.db.RtmChatData
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageFactory
import app.chat2.LatestMessage
import app.chat2.SessionStat
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.util.Comparator
import java.util.Locale
import java.util.concurrent.TimeUnit

object LocalChatRepository {
    /**
     * Row cap for the query behind buildConversationSummaries, so conversations whose rows fall
     * outside the 10000 returned get no summary.
     */
    const val DEFAULT_LIMIT = 10000
    val converter: ChatMessageFactory = ChatMessageFactory

    fun loadSessions(
        dao: ChatMessageDao?,
        accountId: String,
        sessionId: String,
        limit: Int,
        pool: ((RtmChatData) -> ChatMessageBase?)? = null
    ): List<ChatMessageBase> {
        val result = mutableListOf<ChatMessageBase>()
        dao?.findRecentMessagesInChat(accountId, sessionId, limit)?.forEach {
            // The pool builder wins when it returns non-null, and a null from it falls back to the
            // factory. A row that both reject is dropped, so the list can be shorter than limit.
            val built = pool?.invoke(it) ?: converter.createFromStore(it)
            if (built != null) {
                result.add(built)
                built.markSent()
            }
        }
        return result
    }

    fun loadRecentSessions(dao: ChatMessageDao?, account: String, limit: Int):
            List<ChatMessageBase> {
        val result = mutableListOf<ChatMessageBase>()
        dao?.findProfitableMessages(account, limit)?.forEach {
            converter.createFromStore(it)?.apply {
                result.add(this)
                markSent()
            }
        }
        return result
    }

    fun loadMessagesByType(
        dao: ChatMessageDao?, chatId: String, account: String, messageType: String, limit: Int,
        pool: ((RtmChatData) -> ChatMessageBase?)? = null
    ): List<ChatMessageBase> {
        val list = mutableListOf<ChatMessageBase>()
        // The limit caps the rows read before the type filter, so limit 10 with 3 matching rows
        // returns 3 messages.
        dao?.findRecentTextMessages(chatId, account, limit)?.forEach {
            (pool?.invoke(it) ?: converter.createFromStore(it))?.let { to ->
                if (to.getImpl()?.getType() == messageType) {
                    list.add(to)
                    to.markSent()
                }
            }
        }
        return list
    }

    fun upsertMessages(
        dao: ChatMessageDao,
        dataList: List<RtmChatData>
    ): Pair<List<RtmChatData>, List<RtmChatData>> {
        val inserts = mutableListOf<RtmChatData>()
        val updates = mutableListOf<RtmChatData>()
        // Each lookup queries the database before any write below, so two entries in dataList with
        // the same new id both land in inserts.
        dataList.forEach { data ->
            var existing = if (!data.clientMsgId.isNullOrEmpty())
                dao.findByClientMsgId(data.clientMsgId!!).firstOrNull()
            else null

            // Fall back to the server id when the client id finds nothing
            if (existing == null && !data.serverMsgIdValue.isNullOrEmpty()) {
                existing = dao.findByServerMsgId(data.serverMsgIdValue!!).firstOrNull()
            }

            if (existing != null) {
                // The merged stored row, not data, goes into updates; mergeMessage also changes
                // data itself.
                updates.add(mergeMessage(existing, data))
            } else {
                inserts.add(data)
            }

        }

        if (updates.isNotEmpty()) {
            try {
                // A failed batch write is ignored, and the returned pair still lists those rows.
                dao.updateMessages(*updates.toTypedArray())
            } catch (exc: Exception) {
            }
        }

        if (inserts.isNotEmpty()) {
            try {
                dao.insertMessages(*inserts.toTypedArray())
            } catch (exc: Exception) {
            }
        }
        return Pair(inserts, updates)
    }

    /**
     * Copies data onto the stored row in place and returns it. It also writes some resolved state
     * back onto data, so the caller's object matches what will be stored.
     */
    fun mergeMessage(last: RtmChatData, data: RtmChatData): RtmChatData {
        last.apply {
            mergeExtAttrs(data.getExtAttrsJson())
            // A zero receive time leaves the stored insertion time as it is, though
            // clientReceivedTs below is overwritten either way.
            if (data.clientReceivedTime != 0L) {
                insertedTs = data.clientReceivedTime
            }
            clientReceivedTs = data.clientReceivedTime
            payload = data.payloadBytes
            serverMsgId = data.serverMsgIdValue
            clientMsgId = data.clientMsgId
            // A non-zero stored read state wins and is copied onto data. Only an incoming row with
            // its own non-zero flags may set the flags of a stored row still at 0.
            if (readFlagsValue != 0) {
                data.readFlags = readFlagsValue
            } else if (data.isIncoming() && data.readFlagsValue != 0) {
                readFlags = data.readFlagsValue
            }
            // Send flags come from data only when it marks them changed, and that mark is cleared;
            // otherwise data takes the stored flags.
            if (data.hasSendFlagsChanged()) {
                data.clearSendFlagsChanged()
                sendFlags = data.sendFlags
            } else {
                data.sendFlags = sendFlags
            }
        }
        // Gives data the stored insertion time, which the branch above kept unless data carried a
        // non-zero receive time.
        data.insertedTs = last.insertedTsValue
        return last
    }

    fun findByAccount(accountId: String, dao: ChatMessageDao?): RtmChatData? {
        return dao?.findLatestPeerMessage(accountId)
    }

    fun saveOne(dao: ChatMessageDao, data: RtmChatData) {
        upsertMessages(dao, listOf(data))
    }

    @SuppressLint("CheckResult")
    fun updateMessageProfitByIds(dao: ChatMessageDao, conversationId: String, profitMap: Map<String, Double>):
            Observable<List<RtmChatData>> {
        // The query and the write run only when subscribed, on the IO scheduler.
        return Observable.create<List<RtmChatData>> { emitter: ObservableEmitter<List<RtmChatData>> ->
            val keys = profitMap.keys.toTypedArray()
            // Rows are looked up by server message id within the conversation; ids in profitMap
            // with no stored row are ignored.
            val updated = dao.findByServerMsgIds(conversationId, *keys)
            updated.forEach { msg ->
                val msgId = msg.serverMsgIdValue
                // A row whose server id is null or missing from the map gets profit 0.0.
                val profit = msgId?.let { profitMap[it] } ?: 0.0
                msg.profit = profit
            }

            // With no matching rows nothing is written and an empty list is emitted.
            if (updated.isNotEmpty()) {
                try {
                    dao.updateMessages(*updated.toTypedArray())
                } catch (exc: Exception) {
                    emitter.onError(Exception("update profit fail !! case:${exc.message}"))
                }
            }
            emitter.onNext(updated)
        }.subscribeOn(Schedulers.io())
    }

    fun markSessionRead(dao: ChatMessageDao?, accountId: String, sessionId: String) {
        dao ?: return
        val toUpdate = mutableListOf<MessageReadState>()
        dao.findOutgoingMessages(accountId, sessionId).forEach {
            // Every returned outgoing row is set to 1 regardless of its current value, whereas
            // markReadByUid collects only rows still at 0.
            it.readFlags = 1
            toUpdate.add(it)
        }
        if (toUpdate.isNotEmpty()) {
            try {
                dao.updateReadFlags(*toUpdate.toTypedArray())
            } catch (exc: Exception) {

            }
        }
    }

    fun markReadByUid(dao: ChatMessageDao, targetUid: String, accountId: String) {
        // The conversation id is built from the peer and account ids, the same builder used to
        // group rows in buildConversationSummaries.
        val chatId = RtmChatData.buildConversationId(targetUid, accountId)
        val updates = mutableListOf<MessageReadState>()
        dao.findPendingOutgoing(accountId, chatId).forEach {
            if (it.readFlags == 0) {
                it.readFlags = 1
                updates.add(it)
            }
        }
        if (updates.isNotEmpty()) {
            try {
                dao.updateReadFlags(*updates.toTypedArray())
            } catch (exc: Exception) {

            }
        }
    }

    fun listContactIds(dao: ChatMessageDao?, accountId: String): List<String> {
        // A LinkedHashSet drops duplicate ids while keeping them in first-seen order.
        val seen = LinkedHashSet<String>()
        dao ?: return seen.toList()
        dao.findChatParticipants(accountId).forEach {
            if (!it.userTo.isNullOrEmpty())
                seen.add(it.userTo!!)
            if (!it.userFrom.isNullOrEmpty())
                seen.add(it.userFrom!!)
        }
        // Both sides of each row are added, so the account's own id is removed at the end.
        seen.remove(accountId)
        return seen.toList()
    }

    fun observeMessage(
        dao: ChatMessageDao,
        conversationId: String,
        messageId: String
    ): Observable<RtmChatData> {
        // Reads the message, writes it back unchanged, then emits it. Without subscribeOn this
        // runs on the subscribing thread. An id with no stored row ends in an error.
        return Observable.create<RtmChatData> { emitter ->
            val found = dao.findByServerMsgIds(conversationId, messageId).firstOrNull()
            if (found != null) {
                try {
                    dao.updateMessages(found)
                } catch (exc: Exception) {
                    emitter.onError(Exception("update profit fail !! case:${exc.message}"))
                }
                emitter.onNext(found)
            } else {
                emitter.onError(Exception("item is null"))
            }
        }
    }

    fun buildConversationSummaries(dao: ChatMessageDao?, accountId: String, displayLanguage: Locale):
            List<SessionStat> {
        val counters = linkedMapOf<String, SessionStat>()
        if (dao == null) return emptyList()
        val buckets = mutableMapOf<String, MutableList<RtmChatData>>()
        // Rows are bucketed by a conversation id built from both parties, and each bucket keeps
        // the DAO's order.
        dao.findRecentMessages(accountId, DEFAULT_LIMIT).forEach {
            val key = RtmChatData.buildConversationId(it.userTo, it.userFromValue)
            buckets.getOrPut(key) { mutableListOf() }.add(it)
        }

        if (buckets.isEmpty()) return emptyList()

        val now = System.currentTimeMillis()
        buckets.keys.forEach { tid ->
            val sessions = buckets[tid] ?: return@forEach
            if (sessions.isEmpty()) return@forEach
            // The first row of each bucket is treated as the latest message and supplies the
            // timestamp, the preview and the peer id.
            val most = sessions.firstOrNull() ?: return@forEach
            // An outgoing row takes userFromValue as the peer id; any other row takes userTo.
            val remoteId = if (most.isOutgoing()) most.userFromValue else most.userTo
            val summary = SessionStat()
            summary.setSessionId(tid)
            summary.setTargetUid(remoteId ?: "")
            summary.setCount(sessions.size)
            // Unread counts the rows that are outgoing and still have read flags of 0.
            summary.setUnread(sessions.count { it.isOutgoing() && it.readFlagsValue == 0 })
            counters[tid] = summary
            summary.setLatestUpdateTs(most.insertedTsValue)
            val tail = converter.createFromStore(most)
            // A preview is attached only when the row converts and yields a non-empty localized
            // description.
            tail?.getImpl()?.getLocalizedDescription(displayLanguage)?.let { preview ->
                if (preview.isNotEmpty()) {
                    val tip = LatestMessage()
                    tip.setDescription(preview)
                    tip.setLatestUpdateTs(most.insertedTsValue)
                    summary.setLatestMsg(tip)
                }
            }

            // 24 hours is 86,400,000 ms. A summary whose latest row is older than that is hidden
            // but still returned.
            if ((now - summary.getLatestUpdateTs()) > TimeUnit.HOURS.toMillis(24)) {
                summary.setVisible(false)
            }
        }
        return counters.values.toList()
            .sortedWith(SessionRecencyComparator())
    }

    class SessionRecencyComparator : Comparator<SessionStat> {
        override fun compare(lhs: SessionStat, rhs: SessionStat): Int {
            // Orders by latest update time, newest first: with timestamps 200 and 100, the summary
            // at 200 comes first.
            return rhs.getLatestUpdateTs().compareTo(lhs.getLatestUpdateTs())
        }
    }
}
