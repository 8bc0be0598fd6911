/*
 * Syncs one conversation's message history into the local chat database. start loads a first page
 * of 10 from an empty cursor. storePage then resolves the next cursor, converts and saves the page
 * through processMessages, and loads the following batch, all observed on the database write
 * scheduler. Every saved batch fires the update callback with the conversation key, and any error
 * or the end of the follow-up stream calls finish, which fires both callbacks.
 */
package app.chat3

import android.annotation.SuppressLint
import app.buildinfo2.MessageBuilder
import app.chat.db.ChatMessageDao
import app.chat.db.RtmChatData
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageFactory
import app.chat.message.ChatMessageRecord
import app.chat3.ChatClient
import app.dbexecutor.DbSchedulers
import app.json.JsonUtils
import logging.Logger
import java.util.concurrent.atomic.AtomicBoolean

class ChatConversation(
    val accountId: String,
    val targetUid: Long,
    val dao: ChatMessageDao?
) {
    private var updateCallback: ((String) -> Unit)? = null
    private var finishCallback: Runnable? = null
    val conversationKey: String = RtmChatData.buildConversationId(targetUid.toString(), accountId)
    private val pageCursor = ChatHistoryLoader(targetUid)
    /**
     * Null when no dao is given, in which case storePage resolves the cursor to an empty string.
     */
    private val messageStore = dao?.let { MessagePager(accountId, conversationKey, it) }
    private val syncPolicy = ChatMessageFactory
    private var finished = AtomicBoolean(false)

    fun isFinished(): Boolean = finished.get()

    @SuppressLint("CheckResult")
    fun start(onUpdate: ((String) -> Unit)?, onFinish: Runnable?) {
        updateCallback = onUpdate
        finishCallback = onFinish
        pageCursor.loadPageFrom("", 10)
            .observeOn(DbSchedulers.writeScheduler())
            .subscribe({ messages -> onPageLoaded(messages) }, { e -> onSyncError(e) })
    }

    fun finish() {
        // After the first call, later calls return here without firing the callbacks again.
        if (finished.get()) return
        finished.set(true)
        updateCallback?.invoke(conversationKey)
        finishCallback?.run()
    }

    private fun onPageLoaded(messages: List<ChatMessageRecord>) {
        // The cursor is read from the loader once its first page has arrived, then handed to
        // storePage.
        val cursor = pageCursor.nextCursor
        storePage(cursor, messages)
        updateCallback?.invoke(conversationKey)
    }

    private fun onMessagesSynced(messages: List<ChatMessageRecord>) {
        processMessages(messages)
        updateCallback?.invoke(conversationKey)
    }

    private fun onSyncError(e: Throwable) {
        finish()
    }

    private fun onCompleteAction() {
        finish()
    }

    private fun onPageError(e: Throwable) {
        finish()
    }

    fun processMessages(messages: List<ChatMessageRecord>) {
        val storeEntities = ArrayList<RtmChatData>(messages.size)
        for (record in messages) {
            val gson = JsonUtils.toJson2(record)
            val data = MessageBuilder.buildMessage(record, gson)
            var item: ChatMessageBase?
            if (accountId == data.userFromValue) {
                data.direction = 1
                data.chatId = RtmChatData.buildConversationId(data.userTo, data.userFromValue)
                // A read record forces readFlags to 1; otherwise the stored flag value is kept.
                // Audio items also take their read state from record.play.
                data.readFlags = if (record.read) 1 else data.readFlagsValue
                item = resolveItem(data)
                if (record.read && item != null) {
                    item.readState?.markReadRequested()
                }
                if (item?.getImpl()?.getType() == "audio") {
                    item!!.readState.setRead(record.play)
                }
            } else {
                data.direction = 0
                data.chatId = RtmChatData.buildConversationId(data.userTo, data.userFromValue)
                data.readFlags = if (record.read) 1 else data.readFlagsValue
                item = resolveItem(data)
                if (record.read && item != null) {
                    item.readState?.markReadRequested()
                }
                if (item?.getImpl()?.getType() == "audio") {
                    item!!.readState.setRead(record.play)
                }
            }
            // One timestamp per record fills the client-received and inserted times only when they
            // are still 0, so existing values are kept.
            val timestamp = System.currentTimeMillis()
            if (data.clientReceivedTime == 0L) {
                data.clientReceivedTs = timestamp
            }
            if (data.insertedTsValue == 0L) {
                data.insertedTs = timestamp
            }
            if (accountId.isNotEmpty()) {
                data.storeAccount = accountId
            }
            storeEntities.add(data)
        }
        val affectedChats = LinkedHashSet<Any?>()
        // Without a dao nothing is stored and the converted batch goes no further.
        if (dao != null) {
            val sync = LocalChatRepository.upsertMessages(dao, storeEntities)
            // sync.second is logged as updated rows and sync.first as inserted rows, with inserts
            // logged in MessageTimeComparator order.
            for (entity in sync.second) {
                Logger.log(
                    LOG_TAG,
                    "ChatClient onReceiveRtmChatDataImpl: update $accountId - $entity"
                )
                affectedChats.add(entity.chatIdValue)
            }
            for (entity in sync.first.sortedWith(MessageTimeComparator())) {
                Logger.log(
                    LOG_TAG,
                    "ChatClient onReceiveRtmChatDataImpl: insert $accountId - $entity"
                )
                affectedChats.add(entity.chatIdValue)
            }
        }
    }

    /**
     * Takes the item that getOrAddItem on ChatClient.messageConverter returns, without replacing
     * its data, and builds a new item from the store data only when that returns null.
     */
    fun resolveItem(data: RtmChatData): ChatMessageBase? {
        return ChatClient.messageConverter.getOrAddItem(data, false)
            ?: ChatMessageFactory.createFromStore(data)
    }

    @SuppressLint("CheckResult")
    fun storePage(cursor: String, messages: List<ChatMessageRecord>) {
        // The cursor is resolved before this page is saved, and the result is the starting point
        // for the next load.
        val result = messageStore?.resolveIdentity(cursor) ?: ""
        processMessages(messages)
        // Each batch from this load is saved and reported, and an error or completion calls
        // finish, so the sync ends with this follow-up stream.
        pageCursor.loadFrom(result)
            .observeOn(DbSchedulers.writeScheduler())
            .subscribe(
                { storedMessages -> onMessagesSynced(storedMessages ?: emptyList()) }, // a null page counts as empty
                { e -> onPageError(e) },
                { onCompleteAction() }
            )
    }

    class MessageTimeComparator : Comparator<RtmChatData> {
        override fun compare(first: RtmChatData, second: RtmChatData): Int {
            // Orders by server-received time and falls back to inserted time when that is 0. For
            // example, a row with server 0 and inserted 500 sorts after a row with server 300.
            val firstTime =
                if (first.serverReceivedTsValue != 0L) first.serverReceivedTsValue else first.insertedTsValue
            val secondTime =
                if (second.serverReceivedTsValue != 0L) second.serverReceivedTsValue else second.insertedTsValue
            return firstTime.compareTo(secondTime)
        }
    }

    companion object {
        private const val LOG_TAG = "DemoChatClient"
    }
}
