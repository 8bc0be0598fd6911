package app.chat2

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.chat.db.RtmChatData
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageRecord
import app.chat3.ChatClient
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import messaging.MessageDispatcher
import network.api.RequestExecutor
import org.json.JSONObject
import java.util.Locale

/**
 * The chat client as the app sees it: one account's conversations kept in the local store, synced
 * with the server and fed by the long connection. ChatClient is the one implementation.
 */
abstract class ChatManager {

    /** Events posted to the chat event bus (read, profit, session-cleared...). */
    protected val events: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    abstract fun init(context: Context)
    abstract fun getEventSubject(): Subject<Any>
    abstract fun addTracker(tracker: MessageTracker)
    abstract fun removeTracker(tracker: MessageTracker)
    abstract fun isInitialized(): Boolean
    abstract fun switchAccount(accountId: String)
    abstract fun refreshForAccount()
    abstract fun disconnect()
    abstract fun isConnected(): Boolean
    abstract fun onReceiveRtmChatData(dataList: List<RtmChatData>, isFromRTM: Boolean)
    abstract fun addSessionListener(listener: SessionUpdateListener?)
    abstract fun addLifecycleListener(lifecycleOwner: LifecycleOwner, listener: SessionUpdateListener?)
    abstract fun addSessionListenerDirect(listener: SessionUpdateListener?)
    abstract fun refreshSession(targetUid: String?, isManual: Boolean)
    abstract fun getUnreadCount(targetUid: String?): Observable<Int>
    abstract fun clearSessionAsync(targetUid: String): Single<Boolean>
    abstract val messageRemind: Observable<ChatMessageBase>
    abstract fun getLocale(): Locale
    abstract fun setLocale(locale: Locale)
    abstract fun hasSession(targetUid: String): Boolean
    abstract fun observeMessages(consumer: Consumer<ChatMessageBase>): Disposable
    abstract fun createTextMessage(targetUid: String, text: String): ChatMessageBase
    abstract fun createBinaryMessage(targetUid: String, data: ByteArray?): ChatMessageBase
    abstract fun deleteMessage(message: ChatMessageBase): Observable<Boolean>
    abstract fun sendTo(targetUid: String, message: ChatMessageBase): Observable<Boolean>
    abstract fun recallMessage(message: ChatMessageBase): Observable<Boolean>
    abstract fun updateMessage(message: ChatMessageBase)
    abstract fun observeFoldTab(): Observable<Boolean>
    abstract fun observeSessions(): Observable<List<SessionStat>>
    abstract fun getSessionIds(): Observable<List<String>>
    abstract fun loadHistory(targetUid: String, pageSize: Int): Observable<List<ChatMessageBase>>
    abstract fun loadRecent(limit: Int): Observable<List<ChatMessageBase>>
    abstract fun loadMessagesByType(targetUid: String, messageType: String): Observable<List<ChatMessageBase>>
    abstract fun getTabFactory(): SessionTabs.TabFactory
    abstract fun setConnection(connection: MessageDispatcher?)
    abstract fun setSender(sender: RequestExecutor<JSONObject, JSONObject>)
    abstract fun onMessageRecords(messages: List<ChatMessageRecord>)
    abstract fun getChatSession(targetUid: String, accountId: String): ChatSession
    abstract fun <T : Any> registerEvent(clazz: Class<T>, consumer: Consumer<T>, lifecycleOwner: LifecycleOwner?): Disposable

    /** Signs the chat client in as this account (an empty id signs it out). */
    fun login(accountId: String) = switchAccount(accountId)

    /** Syncs the signed-in account's sessions with the server. */
    fun connect() = refreshForAccount()

    /** ChatClient's addSessionListenerDirect is the call that takes a listener off the registry. */
    fun removeSessionListener(listener: SessionUpdateListener?) = addSessionListenerDirect(listener)

    /** Deletes a conversation from the local store. */
    fun clearSession(targetUid: String) {
        clearSessionAsync(targetUid).subscribe({ }, { })
    }

    /** Emits once the fold-tab sessions have been synced with the server. */
    fun observeConnectionState(): Observable<Boolean> = observeFoldTab()

    /** A session with targetUid for the signed-in account. */
    fun createSession(targetUid: String, selfUid: String): ChatSession = getChatSession(targetUid, selfUid)

    companion object {
        @JvmStatic
        fun getInstance(): ChatManager = ChatClient

        @get:JvmName("instanceValue")
        val instance: ChatManager
            get() = ChatClient

        fun instance(): ChatManager = ChatClient
    }
}
