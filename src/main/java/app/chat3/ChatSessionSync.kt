/*
 * Converts message records fetched over HTTP into RtmChatData rows, fills in direction,
 * conversation id, read flags and timestamps, and upserts the rows through LocalChatRepository.
 * observeUpdates ties these steps together: it finds the stored row for the account, fetches
 * messages using that row's msgIdValue, saves them, emits whether any arrived, and then reports
 * each message's conversation id to the optional callback.
 */
package app.chat3

import android.annotation.SuppressLint
import app.buildinfo2.MessageBuilder
import app.chat.db.ChatMessageDao
import app.chat.db.RtmChatData
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageFactory
import app.chat.message.ChatMessageRecord
import app.dbexecutor.DbSchedulers as DatabaseSchedulers
import app.json.JsonUtils
import logging.Logger
import io.reactivex.Observable
import org.json.JSONException

/**
 * 处理 HTTP 拉取的会话消息列表，写入 DB，通知观察者
 */
internal class ChatSessionSync(
    private val accountId: String,
    private val chatDao: ChatMessageDao?
) {
    private val helper = ChatMessageFactory

    /** 将消息记录转换为 RtmChatData 并写入 DB */
    @Throws(JSONException::class)
    fun saveMessages(messages: List<ChatMessageRecord>) {
        val chatDataList = messages.map { record ->
            MessageBuilder.buildMessage(record, JsonUtils.toJson2(record)).also { data ->
                data.direction = if (accountId == data.userFromValue) 1 else 0
                data.chatId = RtmChatData.buildConversationId(data.userTo, data.userFromValue)
                /**
                 * A record marked read forces readFlags to 1; otherwise the value already built
                 * from the record is kept.
                 */
                data.readFlags = if (record.read) 1 else data.readFlagsValue

                val result = resolveResult(data)
                if (record.read) result?.readState?.markReadRequested()
                if (result?.getImpl()?.getType() == "audio") {
                    // For audio messages, play_duration takes the record's profitExpireUnix, or 0
                    // when that is absent.
                    result.attributes.update { it.put("play_duration", record.profitExpireUnix ?: 0L) }
                }

                val now = System.currentTimeMillis()
                /**
                 * A value of zero means unset, so only missing timestamps are filled, and both get
                 * the same current time.
                 */
                if (data.clientReceivedTime == 0L) data.clientReceivedTs = now
                if (data.insertedTsValue == 0L) data.insertedTs = now
                if (accountId.isNotEmpty()) data.storeAccount = accountId
            }
        }

        // 写 DB
        val idsToUpdate = LinkedHashSet<String>()
        if (chatDao != null) {
            val (inserts, updates) = LocalChatRepository.upsertMessages(
                chatDao, chatDataList
            )
            updates.forEach { row ->
                Logger.d("AcmeChatClient", "ChatClient onReceiveRtmChatDataImpl: update $accountId - $row")
                idsToUpdate.add(row.chatIdValue)
            }
            inserts.sortedWith(TimeComparator()).forEach { row ->
                Logger.d("AcmeChatClient", "ChatClient onReceiveRtmChatDataImpl: insert $accountId - $row")
                idsToUpdate.add(row.chatIdValue)
            }
        }
    }

    /**
     * Reuses the converter's cached message when it has one and otherwise builds one from the
     * stored data. The result may be null, which is why the callers use safe calls.
     */
    fun resolveResult(data: RtmChatData): ChatMessageBase? {
        return ChatClient.messageConverter.getOrAddItem(data, false) ?: ChatMessageFactory.createFromStore(data)
    }

    /** 拉取最新消息并写入 DB，返回是否有新消息 */
    @SuppressLint("CheckResult")
    fun observeUpdates(onUpdate: ((String) -> Unit)?): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            val dbObs = LocalChatRepository.findByAccount(accountId, chatDao)
            // This local accountId shadows the field. It holds the found row's msgIdValue, or an
            // empty string when no row exists, and this is the value that fetchMessages receives.
            val accountId = dbObs?.msgIdValue ?: ""
            ChatRepository.fetchMessages(accountId)
                .subscribe(
                    { messages ->
                        saveMessages(messages)
                        // Emits true only when at least one message came back, and completes
                        // before the conversation callbacks run.
                        emitter.onNext(messages.isNotEmpty())
                        emitter.onComplete()
                        messages
                            .map { m ->
                                RtmChatData.buildConversationId(
                                    m.toUserId?.toString() ?: "",
                                    m.fromUserId?.toString() ?: ""
                                )
                            }
                            .forEach { chatId ->
                                onUpdate?.invoke(chatId)
                            }
                    },
                    { e ->
                        emitter.onError(e)
                        emitter.onComplete()
                    }
                )
        }.observeOn(DatabaseSchedulers.readScheduler())
    }

    /**
     * Sorts by server receive time and falls back to insert time when that is zero. For example, a
     * row with server time 0 and insert time 500 sorts before a row with server time 900.
     */
    private class TimeComparator : Comparator<RtmChatData> {
        override fun compare(o1: RtmChatData, o2: RtmChatData): Int {
            val t1 = if (o1.serverReceivedTsValue != 0L) o1.serverReceivedTsValue else o1.insertedTsValue
            val t2 = if (o2.serverReceivedTsValue != 0L) o2.serverReceivedTsValue else o2.insertedTsValue
            return compareValues(t1, t2)
        }
    }

    fun getDao(): ChatMessageDao? = chatDao
}
