package app.chat2

import androidx.lifecycle.LifecycleOwner
import app.chat.db.RtmChatData
import app.chat.event.ChatEvent
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * One conversation of accountId with targetUid, keyed by sessionId (the sorted uid pair). Builds the
 * messages the chat screen sends and delivers the ones that arrive.
 */
abstract class ChatSession(val sessionId: String, val targetUid: String, val accountId: String) {

    abstract fun addInterrupter(interrupter: Interrupter)
    abstract fun removeInterrupter(interrupter: Interrupter)
    abstract fun bindLifecycle(lifecycleOwner: LifecycleOwner)
    /** Stores the message again (after an edit or a failed send). */
    abstract fun retryMessage(message: ChatMessageBase)
    abstract fun observeMessageUpdates(): Observable<ChatMessageBase>
    abstract fun deleteMessage(message: ChatMessageBase): Observable<Boolean>
    abstract fun sendMessageRx(message: ChatMessageBase): Observable<Boolean>
    /** A page of history older than nextKey (null: the newest page). */
    abstract fun loadMessages(nextKey: Long?, limit: Int): Observable<Page<ChatMessageBase, Long>>
    abstract fun observeSessionState(): Observable<ChatEvent>
    abstract fun revokeMessage(message: ChatMessageBase): Observable<Boolean>
    abstract fun markRead(msgId: String)
    abstract fun clearHistory()

    /** New and changed messages of this session, on the main thread. */
    fun observeMessages(consumer: (ChatMessageBase) -> Unit): Disposable =
        observeMessageUpdates().observeOn(AndroidSchedulers.mainThread()).subscribe({ consumer(it) }, { })

    /** Sends and reports (sent, message, error) on the main thread. */
    fun sendMessage(message: ChatMessageBase, callback: (Boolean, ChatMessageBase, Throwable?) -> Unit): Disposable =
        sendMessageRx(message).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it, message, null) }, { callback(false, message, it) })

    fun newMessageBuilder(): ChatMessageBuilder = ChatMessageBuilder().withToUserId(targetUid).withFromUserId(accountId)

    fun buildTextMessage(text: String): ChatMessageBase = newMessageBuilder().withText(text).build()

    fun buildSymbolMessage(symbol: String): ChatMessageBase = newMessageBuilder().withEmojiSymbol(symbol).build()

    fun buildJsonMessage(type: String, payload: JSONObject): ChatMessageBase =
        newMessageBuilder().withType(type).withPayload(payload).build()

    companion object {
        /** The key both sides of a conversation share: the two uids sorted and joined. */
        @JvmStatic
        fun sessionKey(targetUid: String, accountId: String): String = RtmChatData.buildConversationId(targetUid, accountId)
    }
}
