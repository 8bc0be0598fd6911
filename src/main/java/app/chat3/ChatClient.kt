/*
 * Acts as a single process-wide chat hub. Incoming message batches are stamped with the current
 * account, direction, timestamps and conversation id. They are then handed to a HandlerThread
 * worker, and from there to TaskExecutor, which writes them through the chat DAO, pushes each
 * inserted message to the update and remind subjects, and announces every touched conversation to
 * session listeners on the main thread. Outgoing work (send, recall, delete, update, mark read)
 * reads the message's stored record and writes it on the database write scheduler, while reads are
 * cold observables that return empty results when the account is invalid. The account id, locale
 * and official-uid set are shared mutable state, so switchAccount should run before storing or
 * querying, and init must run before messages arrive or incoming batches are dropped.
 */
package app.chat3

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import androidx.lifecycle.LifecycleOwner
import app.json.JsonUtils
import com.soldavik.rtm.chat.internal.ChatSessionInternal
import com.soldavik.rtm.db.RtmDatabase
import app.json2.copyJsonInto
import app.context.AppContextHolder
import app.rx.EMPTY_ERROR_CONSUMER
import app.rx.observeOnMain
import app.rx.subscribeQuietly
import e6.TaskExecutor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import logging.Logger
import java.io.IOException
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import app.time2.UptimeClock as Clock
import app.chat2.ChatSession
import app.chat2.SessionStat
import app.chat2.SessionTabs
import app.chat2.MessageTracker
import app.chat2.SessionUpdateListener
import app.chat.event.ChatReadEvent as ConversationClearedEvent
import app.chat.event.ChatEmptyEvent as MessageAckEvent
import app.chat.event.ChatProfitEvent as MessageListChangedEvent
import app.chat.event.ChatSessionStartEvent as SessionClearedEvent
import org.json.JSONException
import org.json.JSONObject
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBaseImpl
import app.chat.message.ChatMessageBuilder
import app.chat.message.ChatMessageFactory
import app.chat.message.ChatMessageRecord
import messaging.MessageDispatcher as RtmConnection
import app.chat.db.ChatIdentity
import app.chat.db.RtmChatData
import network.api.RequestExecutor
import app.buildinfo2.MessageBuilder
import app.buildinfo2.RtmManager
import app.event.bus.EventBus
import app.dbexecutor.DbSchedulers as DatabaseSchedulers

object ChatClient : ChatEventBus(), Handler.Callback {

    /**
     * Set by the first init only; later init calls just restart the worker thread if it has
     * stopped.
     */
    private var initialized = AtomicBoolean(false)

    // Event Distribution via RxJava
    val eventBus = EventBus(PublishSubject.create<Any>().toSerialized())

    // UI Update Subject
    val mMessageUpdateEventBus: Subject<Any?> = PublishSubject.create<Any?>().toSerialized()

    // Message Remind Subject (New messages)
    val mMessageRemindEventBus: Subject<Any?> = PublishSubject.create<Any?>().toSerialized()

    // Login / Identity
    private var accountId: String? = null
    /**
     * Null until setLocale is called; getLocale then falls back to the device default, which
     * observeSessions passes on when building conversation summaries.
     */
    private var locale: Locale? = null

    // Listeners and trackers
    private var listenerManager = ChatListenerRegistry()
    /**
     * Callers iterate a toSet copy, so a tracker added twice is notified once per send or recall,
     * and a tracker that removes itself during its callback does not disturb the loop.
     */
    private var trackers = mutableListOf<MessageTracker>()
    private val messageFactory = ChatMessageFactory

    // Worker thread
    private var workerThread: HandlerThread? = null
    /**
     * Cleared whenever a new worker thread starts, so getWorkerHandler has to bind to the new
     * looper.
     */
    private var handler: Handler? = null

    // Network client
    val networkClient: ChatGateway = ChatGateway

    val messageConverter = MessageRegistry()
    /**
     * Handed out by getEventSubject; toSerialized lets onNext be called from several threads
     * without calls overlapping.
     */
    private val sessionUpdateSubject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    // Uids known to be official accounts
    private val officialAccounts: MutableSet<String> = LinkedHashSet()

    override fun init(context: Context) {
        // Every call makes sure the worker thread is alive; only the first call goes on to set the
        // flag and open the database.
        if (initialized.get()) {
            // Already initialized: just ensure worker thread is running.
            ensureWorkerThread()
            return
        } else {
            ensureWorkerThread()
        }

        Logger.i("SampleChatClient", "ChatClient init")
        initialized.set(true)
        // The database is opened on TaskExecutor, not on the caller's thread, and any failure is
        // swallowed by runTask; later lookups get the context from AppContextHolder instead of
        // this parameter.
        runTask {
            RtmManager.getDatabase(context)
        }
    }

    override fun getEventSubject(): Subject<Any> {
        return sessionUpdateSubject
    }

    override fun addTracker(tracker: MessageTracker) {
        trackers.add(tracker)
    }

    override fun removeTracker(tracker: MessageTracker) {
        trackers.remove(tracker)
    }

    override fun isInitialized(): Boolean = initialized.get()

    override fun switchAccount(accountId: String) {
        val oldUser = this.accountId
        this.accountId = accountId
        // The id is always stored, but only a real change triggers a refresh; switching to the
        // same id does nothing more.
        if (oldUser != accountId) {
            Logger.i("SampleChatClient", "ChatClient switchAccount: $oldUser --> $accountId")
            refreshForAccount()
        }
    }

    override fun refreshForAccount() {
        // A null or empty account skips the refresh without touching lastRefreshTime.
        val account = accountId ?: ""
        if (account.isEmpty()) {
            return
        }
        // Ignore refreshes that follow the previous one within a second
        if (lastRefreshTime > 0 && abs(System.currentTimeMillis() - lastRefreshTime) < 1000) {
            // lastRefreshTime starts at 0, so the first refresh always passes. Example: an
            // accepted refresh at 10 000 ms and another call at 10 600 ms differ by 600 < 1000, so
            // the second is dropped; abs also drops a call made up to a second after the wall
            // clock moves backwards.
            return
        }
        lastRefreshTime = System.currentTimeMillis()
        Logger.i("SampleChatClient", "ChatClient refreshForAccount: $accountId")
        syncSessions()
        loadOfficialAccounts()
    }

    @SuppressLint("CheckResult")
    override fun disconnect() {
        // Runs the same session listening step as refreshForAccount and nothing else.
        syncSessions()
    }

    override fun isConnected(): Boolean {
        val chatAccountId = accountId
        // The answer depends only on the stored account id passing AccountValidator; no socket or
        // network state is consulted.
        return AccountValidator.isValidAccount(chatAccountId)
    }

    // Explicit Handler implementation
    override fun handleMessage(msg: Message): Boolean {
        // Handle message processing on worker thread
        if (msg.what == 2000) {
            // Runs on the worker looper. arg1 carries the isFromRTM flag packed by
            // onReceiveRtmChatData (1 for true, 0 for false). obj is cast loosely and filtered, so
            // elements that are not RtmChatData are dropped instead of failing the cast.
            val isFromRTM = msg.arg1 == 1
            val data = msg.obj as? List<*>
            if (data != null) {
                onReceiveRtmChatDataImpl(data.filterIsInstance<RtmChatData>(), isFromRTM)
            }
            return true
        }
        // Returning false for any other what code lets the Handler fall back to its own message
        // handling.
        return false
    }

    /**
     * Normalizes each record in place on the caller's thread, then passes the same list object to
     * the worker. Direction becomes 1 when the current account is the sender and 0 otherwise. Both
     * timestamps are filled only while still 0, so values set by the server or earlier processing
     * survive, and both take the same currentTime.
     */
    override fun onReceiveRtmChatData(dataList: List<RtmChatData>, isFromRTM: Boolean) {
        dataList.forEach { data ->
            val chatId = accountId
            if (!chatId.isNullOrEmpty()) {
                // With a known account this overwrites any earlier storeAccount; with none, the
                // later empty check leaves the record's own value or sets it to empty.
                data.storeAccount = accountId ?: "UNSPECIFIED"
            }
            if (accountId == data.userFrom) {
                data.direction = 1
            } else {
                data.direction = 0
            }
            val currentTime = System.currentTimeMillis()
            if (data.clientReceivedTs == 0L) {
                data.clientReceivedTs = currentTime
            }

            if (data.insertedTs == 0L) {
                data.insertedTs = currentTime
            }
            if (data.storeAccount.isEmpty()) {
                data.storeAccount = accountId ?: ""
            }
            // The conversation id is always recomputed from userTo and userFrom, replacing
            // whatever the record carried.
            data.chatId = RtmChatData.buildConversationId(data.userTo, data.userFrom)
            Logger.i("SampleChatClient", "ChatClient onReceiveRtmChatData: ${accountId} - $data")
        }

        val worker = getWorkerHandler()
        // Before init there is no worker thread and getWorkerHandler returns null, so the batch is
        // dropped without storing or notifying anything.
        if (worker != null) {
            val msg = worker.obtainMessage(
                2000,
                if (isFromRTM) 1 else 0,
                0,
                dataList
            )
            msg?.sendToTarget()
        }
    }

    /**
     * Called from handleMessage on the worker thread, but the database work is handed on to
     * TaskExecutor through runTask, so exceptions are swallowed there and the worker thread is
     * free again right away.
     */
    fun onReceiveRtmChatDataImpl(dataList: List<RtmChatData>, isFromRTM: Boolean) {
        if (dataList.isEmpty()) {
            return
        }
        runTask {
            for (data in dataList) {
                // Fills storeAccount again, because the account may have been set between
                // normalization and this task.
                if (data.storeAccount.isEmpty()) {
                    data.storeAccount = accountId ?: ""
                }
            }
            val sessionIds = LinkedHashSet<String>()
            val dao = getDatabase().getChatDao()
            if (dao != null) {
                // first: inserted messages, second: updated messages
                val pair = LocalChatRepository.upsertMessages(dao, dataList)
                for (data in pair.second) {
                    Logger.i("SampleChatClient", "ChatClient onReceiveRtmChatDataImpl: update $accountId - $data")
                    sessionIds.add(data.chatId)
                }
                // Inserted records are announced oldest first, keyed by serverTs or, when that is
                // 0, by insertedTs. Example: records with serverTs 300, serverTs 0 with insertedTs
                // 200, and serverTs 100 are emitted in the order 100, 200, 300.
                for (data in pair.first.sortedBy { if (it.serverTs != 0L) it.serverTs else it.insertedTs }) {
                    Logger.i("SampleChatClient", "ChatClient onReceiveRtmChatDataImpl: insert $accountId - $data")
                    sessionIds.add(data.chatId)
                    // Passing false to getOrAddItem leaves the existing cache handling in place;
                    // when the converter has no item, the factory builds the message from the
                    // stored record.
                    val message = messageConverter.getOrAddItem(data, false)
                        ?: messageFactory.createFromStore(data)
                    if (message != null) {
                        mMessageUpdateEventBus.onNext(message)
                        // Reminders go out only for realtime messages from someone else; history
                        // imported through onMessageRecords passes false and never triggers a
                        // reminder.
                        if (isFromRTM && message.senderId != accountId) {
                            mMessageRemindEventBus.onNext(message)
                        }
                        // Incoming audio is marked unread, and the flag is written back through
                        // updateMessage on the write scheduler.
                        if (message.getImpl()?.getType() == "audio" && message.senderId != accountId) {
                            message.readState.setRead(false)
                            updateMessage(message)
                        }
                    }
                }
            }
            // The LinkedHashSet collapses duplicates, so a conversation touched by several records
            // gets one notification, in first-seen order, with updated records' conversations
            // first.
            for (sessionId in sessionIds) {
                notifySessionUpdate(sessionId)
            }
        }
    }

    override fun addSessionListener(listener: SessionUpdateListener?) {
        // A null listener is ignored; a non-null one stays registered until it is removed.
        if (listener != null) {
            listenerManager.addListenerDirect(listener)
        }
    }

    override fun addLifecycleListener(
        lifecycleOwner: LifecycleOwner,
        listener: SessionUpdateListener?
    ) {
        if (listener != null) {
            // The registry ties this listener to the lifecycle owner.
            listenerManager.addListener(lifecycleOwner, listener)
        }
    }

    override fun addSessionListenerDirect(listener: SessionUpdateListener?) {
        if (listener != null) {
            listenerManager.removeListener(listener)
        }
    }

    override fun refreshSession(targetUid: String?, isManual: Boolean) {
        // Both the target and the current account must be non-empty. syncSession then also ignores
        // non-numeric targets.
        if (!targetUid.isNullOrEmpty() && !accountId.isNullOrEmpty()) {
            syncSession(targetUid, isManual)
        }
    }
    /**
     * Wall-clock time in milliseconds of the last accepted refresh; 0 means no refresh has been
     * accepted yet.
     */
    private var lastRefreshTime = 0L


    override fun getUnreadCount(targetUid: String?): Observable<Int> {
        if (targetUid == null) {
            return Observable.just(0)
                .observeOnMain()
        }
        // 1. 计算Session Key
        val sessionKey = RtmChatData.buildConversationId(targetUid, accountId)

        // 2. 简单的Account检查
        val chatAccountId = accountId
        if (chatAccountId.isNullOrEmpty()) {
            return Observable.just(0).observeOnMain()
        }

        // 3. 执行计数查询（延迟执行，只在真正订阅时执行）
        return Observable.create<Int> { emitter ->
            val dao = getDatabase().getChatDao()
            // The DAO query runs only when the observable is subscribed, on the io scheduler set
            // below, and delivers on the main thread. A missing DAO counts as 0.
            val count = if (dao != null) dao.countMessagesInChat(sessionKey, accountId!!) else 0
            emitter.onNext(count)
            emitter.onComplete()
        }
            .observeOnMain()
            .subscribeOn(Schedulers.io())
    }

    override fun clearConversation(targetUid: String?) {
        // A null or empty target does nothing. Otherwise the session is reloaded first, and the
        // read marking then runs on the write scheduler.
        if (targetUid == null || targetUid.isEmpty()) {
            return
        }
        syncSession(targetUid)

        val updateUnread = Observable.just(true)
            .map {
                val dao = getDatabase().getChatDao()
                if (dao != null) {
                    LocalChatRepository.markReadByUid(dao, targetUid, accountId ?: "")
                }
                // The cleared event is emitted even when the DAO is missing, so observers refresh
                // whether or not rows changed.
                eventBus.emit(ConversationClearedEvent(targetUid))
                ""
            }
            .subscribeOn(DatabaseSchedulers.writeScheduler())

        updateUnread.subscribeQuietly()
    }

    override fun clearSessionAsync(targetUid: String): Single<Boolean> {
        val chatAccountId = accountId ?: ""
        // Resolves to false without touching storage when the account fails validation.
        if (!AccountValidator.isValidAccount(chatAccountId)) {
            return Single.just(false)
        }
        val sessionKey = ChatSession.sessionKey(targetUid, chatAccountId)
        val identity = ChatIdentity(chatAccountId, sessionKey)

        // Rows are deleted by the account and session key pair, and SessionClearedEvent is posted
        // afterwards. An exception from either step turns the result into false through
        // onErrorReturn.
        return Single.just(identity)
            .map { item ->
                getDatabase().getChatDao()?.deleteByChatKey(item)
                post(SessionClearedEvent(item.chatId))
                true
            }
            .subscribeOn(DatabaseSchedulers.writeScheduler())
            .onErrorReturn { false }
    }

    override val messageRemind: Observable<ChatMessageBase>
        get() = mMessageRemindEventBus.ofType(ChatMessageBase::class.java)

    override fun onMessageListChanged(
        chatId: String,
        messageList: Map<String, Double>
    ) {
        // The map goes from message id to value. An empty map skips the database, and errors from
        // the update are ignored.
        if (messageList.isEmpty()) return
        getDatabase().getChatDao()?.let { LocalChatRepository.updateMessageProfitByIds(it, chatId, messageList) }
            ?.subscribe(
                { dataList ->
                    for (data in dataList) {
                        // One event carrying the whole map is emitted per updated row. Example:
                        // three updated rows give three identical events and three message
                        // updates.
                        val event = MessageListChangedEvent(chatId)
                        event.conversionValues = messageList
                        eventBus.emit(event)
                        val message = messageConverter.getOrAddItem(data, true)
                            ?: messageFactory.createFromStore(data)
                        if (message != null) {
                            mMessageUpdateEventBus.onNext(message)
                        }
                    }
                },
                { _ ->
                    // ignored
                }
            )
    }

    override fun getLocale(): Locale {
        return locale ?: (Locale.getDefault())
    }

    override fun setLocale(locale: Locale) {
        this.locale = locale
    }

    /**
     * The cached official set is checked first. A nickname of "official" from the session manager
     * adds the uid to the cache so later calls skip the lookup. Nothing in this object removes
     * uids from the set, so they stay cached across account switches.
     */
    override fun hasSession(targetUid: String): Boolean {
        // 先检查内存中的官方账号集合
        val accounts = officialAccounts
        if (accounts.contains(targetUid)) {
            return true
        }
        val accountType = ChatSessionManager.getOrCreate(accountId ?: "").getNickname(targetUid)
        if (accountType == "official") {
            accounts.add(targetUid)
            return true
        }
        return false
    }

    override fun observeMessages(consumer: Consumer<ChatMessageBase>): Disposable {
        // Stream errors go to EMPTY_ERROR_CONSUMER instead of reaching the caller's consumer.
        return messageRemind.subscribe(consumer, EMPTY_ERROR_CONSUMER)
    }

    // Factory Methods Implementation using Builder
    override fun createTextMessage(
        targetUid: String,
        text: String
    ): ChatMessageBase {
        // The sender is the current account, or an empty string when none is set.
        return ChatMessageBuilder()
            .withText(text)
            .withToUserId(targetUid)
            .withFromUserId(accountId ?: "")
            .build() as ChatMessageBaseImpl
    }

    override fun createBinaryMessage(
        targetUid: String,
        data: ByteArray?
    ): ChatMessageBase {
        // 解析原始数据为 JSONObject
        val rawJson = try {
            // The bytes are decoded as UTF-8 and parsed as JSON. Null or unparsable input becomes
            // an empty object, which gives the type "unknown".
            if (data != null) JSONObject(String(data)) else JSONObject()
        } catch (e: Exception) {
            JSONObject() // Fallback
        }

        // 获取类型
        val type = rawJson.optString("type", "unknown")

        // 使用 ChatMessageBuilder 构造新的 JSON
        val builtJson = ChatMessageBuilder()
            .withType(type)
            .withToUserId(targetUid)
            .withFromUserId(accountId ?: "")
            .toJson()

        // 将 rawJson 中的内容合并到 builtJson
        copyJsonInto(builtJson, rawJson)

        // 从生成的 JSON 创建 Message
        return ChatMessageFactory.createFromStore(
            RtmChatData.fromJson(builtJson, targetUid, accountId ?: "")
        )!!
    }


    /**
     * Works only with ChatMessageBaseImpl instances. A message with no stored record fails with an
     * IOException and does not reach storage.
     */
    override fun deleteMessage(message: ChatMessageBase): Observable<Boolean> {
        // ChatMessageBase -> RtmChatData
        val store = (message as ChatMessageBaseImpl).store
        if (store != null) {
            return deleteStoredMessage(store)
        }
        return Observable.error(IOException("deleteMessage error"))
    }

    override fun sendTo(targetUid: String, message: ChatMessageBase): Observable<Boolean> {
        // prepare runs before the stored record is read, so anything it changes is part of what
        // gets saved.
        message.getImpl()?.prepare()
        // Without a stored record the send resolves to false before trackers are notified or the
        // network is used.
        val data = (message as ChatMessageBaseImpl).store ?: return Observable.just(false)
        // Tracker通知：消息即将发送
        for (tracker in trackers.toSet()) {
            tracker.onMessageTracked(targetUid, message)
        }
        // Trackers see the message before the network call. Only on success is the record saved
        // and pushed to the update subject; a failed send emits false and saves nothing.
        return networkClient.sendMessage(targetUid, message)
            .flatMap { success ->
                if (success) {
                    saveMessageAsync(data)
                    mMessageUpdateEventBus.onNext(message)
                }
                Observable.just(success)
            }
    }


    override fun recallMessage(message: ChatMessageBase): Observable<Boolean> {
        message.getImpl()?.prepare()
        // For an implementation with a stored record, trackers get the recipient (empty if
        // unknown) and the record is saved again.
        if (message is ChatMessageBaseImpl) {
            val data = message.store ?: return Observable.just(false)

            // Tracker通知
            for (tracker in trackers.toSet()) {
                tracker.onMessageTracked(data.userTo ?: "", message)
            }

            saveMessageAsync(data)
        }
        return Observable.just(false)
    }

    /**
     * Moves to the write scheduler, and updateMessageAsync then schedules its own write there, so
     * the call returns at once.
     */
    override fun updateMessage(message: ChatMessageBase) {
        Observable.just(true)
            .map {
                // ChatMessageBase -> RtmChatData
                val data = (message as ChatMessageBaseImpl).store
                if (data != null) {
                    updateMessageAsync(data)
                }
                Unit
            }
            .subscribeOn(DatabaseSchedulers.writeScheduler())
            .subscribeQuietly()
    }

    override fun observeFoldTab(): Observable<Boolean> {
        val accountId = accountId
        // Each session id reported by the account's session manager is forwarded to session
        // listeners on the main thread.
        return ChatSessionManager.getOrCreate(accountId ?: "")
            .observeUpdates { sessionId -> notifySessionUpdate(sessionId) }
            .subscribeOn(DatabaseSchedulers.readScheduler())
    }

    override fun observeSendResults(): Observable<ChatMessageBase> {
        return mMessageUpdateEventBus.ofType(ChatMessageBase::class.java)
    }

    override fun onMessageAck(
        messageId: String,
        targetUid: String,
        clientMsgId: String
    ) {
        // These lookups run on the caller's thread. The last record matching the client id is
        // used, then the last matching the server id; if neither matches, the ack is dropped.
        var itemData = getDatabase().getChatDao()?.findByClientMsgId(clientMsgId)?.lastOrNull()
        val data = if (itemData == null) {
            itemData = getDatabase().getChatDao()?.findByServerMsgId(messageId)?.lastOrNull()
            itemData
        } else {
            itemData
        }
        if (data != null) {
            Observable.just(true)
                .map {
                    val message = messageConverter.getOrAddItem(data, true)
                        ?: messageFactory.createFromStore(data)
                    if (message != null) {
                        // The acked message is marked read, written back, pushed to the update
                        // subject, and then MessageAckEvent is emitted on the write scheduler.
                        message.readState.setRead(true)
                        updateMessage(message)
                        mMessageUpdateEventBus.onNext(message)
                    }
                    eventBus.emit(MessageAckEvent())
                    Unit
                }
                .subscribeOn(DatabaseSchedulers.writeScheduler())
                .subscribeQuietly()
        }
    }

    override fun observeSessions(): Observable<List<SessionStat>> {
        val account = accountId ?: ""
        // An invalid account yields one empty list instead of an error.
        if (!AccountValidator.isValidAccount(account)) {
            return Observable.just<List<SessionStat>>(emptyList())
        }

        return Observable.just(true).map<List<SessionStat>> {
            val start = Clock.nowMillis()
            // Summaries are built and nicknamed on the computation scheduler, not a database
            // scheduler.
            val list = LocalChatRepository.buildConversationSummaries(getDatabase().getChatDao(), account, getLocale())
            ChatSessionManager.getOrCreate(accountId ?: "").applyNicknames(list)
            // Sessions with the accounts the server names official (identity "official") are official sessions.
            list.forEach { it.isOfficial = it.identity == "official" || officialAccounts.contains(it.targetUid) }
            // Elapsed milliseconds from the uptime clock, used only for the log line.
            val cost = Clock.nowMillis() - start
            Logger.i(
                "SampleChatClient",
                "Query ChatSessionList cost=" + NumberFormat.getNumberInstance(Locale.ENGLISH).format(cost) +
                    "ms, size=" + list.size + ", invalid_size=\$0"
            )
            list
        }
            .subscribeOn(Schedulers.computation())
    }

    override fun getSessionIds(): Observable<List<String>> {
        val account = accountId ?: ""
        // An invalid account yields an empty list.
        if (!AccountValidator.isValidAccount(account)) {
            return Observable.just<List<String>>(emptyList())
        }
        return Observable.just(true)
            .map<List<String>> { LocalChatRepository.listContactIds(getDatabase().getChatDao(), account) }
            .subscribeOn(DatabaseSchedulers.readScheduler())
    }

    override fun loadHistory(targetUid: String, pageSize: Int): Observable<List<ChatMessageBase>> {
        val account = accountId ?: ""
        // An invalid account or an empty target yields an empty list without querying.
        if (!AccountValidator.isValidAccount(account) || targetUid.isEmpty())
            return Observable.just(emptyList<ChatMessageBase>())

        val session = RtmChatData.buildConversationId(targetUid, account)

        val dataObservable = Observable.just(true)
            .map<List<ChatMessageBase>> {
                // pageSize is passed straight to the repository; this code does not bound it.
                LocalChatRepository.loadSessions(getDatabase().getChatDao(), account, session, pageSize).toList()
            }
            .subscribeOn(DatabaseSchedulers.readScheduler())

        return dataObservable
    }

    override fun loadRecent(limit: Int): Observable<List<ChatMessageBase>> {
        val account = accountId ?: ""
        // An invalid account yields an empty list without querying.
        if (!AccountValidator.isValidAccount(account))
            return Observable.just(emptyList<ChatMessageBase>())

        val data = Observable.just(true)
            .map<List<ChatMessageBase>> { LocalChatRepository.loadRecentSessions(getDatabase().getChatDao(), account, limit) }
            .subscribeOn(DatabaseSchedulers.readScheduler())

        return data
    }

    override fun loadMessagesByType(
        targetUid: String,
        messageType: String
    ): Observable<List<ChatMessageBase>> {
        val account = accountId ?: ""
        if (!AccountValidator.isValidAccount(account)) {
            return Observable.just(emptyList<ChatMessageBase>())
        }
        return Observable.just(true)
            .map<List<ChatMessageBase>> {
                val chatId = RtmChatData.buildConversationId(targetUid, account)
                // Each call returns at most 100 rows of the given type. Rows go through the
                // converter with false, the same as realtime inserts.
                LocalChatRepository.loadMessagesByType(getDatabase().getChatDao(), chatId, account, messageType, 100) {
                    messageConverter.getOrAddItem(it, false)
                }
            }
            .subscribeOn(DatabaseSchedulers.readScheduler())
    }

    override fun getTabFactory(): SessionTabs.TabFactory {
        // Built from the session manager of the current account, or of "" when none is set.
        return ChatSessionManager.getOrCreate(accountId ?: "").createTabFactory()
    }

    override fun setConnection(connection: RtmConnection?) {
        RtmManager.getRtmClient().setConnection(connection)
    }

    override fun setSender(sender: RequestExecutor<JSONObject, JSONObject>) {
        // Installing a sender also starts a new load of official account uids.
        networkClient.setRequestSender(sender)
        loadOfficialAccounts()
    }

    @Throws(JSONException::class)
    override fun onMessageRecords(messages: List<ChatMessageRecord>) {
        // Converts history records into stored rows and reuses onReceiveRtmChatData with isFromRTM
        // false, so they are stored and notified but never trigger reminders.
        if (messages.isEmpty()) return

        val dataList = messages.map { msg ->
            val data = MessageBuilder.buildMessage(msg, JsonUtils.toJson2(msg))
            if (accountId == data.userFrom) {
                data.direction = 1
                data.chatId = RtmChatData.buildConversationId(data.userTo, data.userFrom)
                // Own messages that the record marks as read get readFlags 1 and an update event
                // right away, before the batch reaches storage.
                if (msg.read) {
                    data.readFlags = 1
                    var message = messageConverter.getOrAddItem(data, false)
                    if (message == null) {
                        message = messageFactory.createFromStore(data)
                    }
                    message?.readState?.setRead(true)
                    if (message != null) {
                        mMessageUpdateEventBus.onNext(message)
                    }
                }
            } else {
                data.direction = 0
                data.chatId = RtmChatData.buildConversationId(data.userTo, data.userFrom)
            }
            data
        }
        onReceiveRtmChatData(dataList, false)
    }

    override fun getChatSession(targetUid: String, accountId: String): ChatSession {
        // An empty accountId falls back to the current account. The returned session is bound to
        // this client.
        var account: String? = accountId
        if (accountId.isEmpty()) {
            account = this.accountId
        }
        val sessionKey = ChatSession.sessionKey(targetUid, account ?: "")
        val internal = ChatSessionInternal(sessionKey, targetUid, account ?: "")
        internal.bindClient(this)
        return internal
    }

    fun deleteStoredMessage(data: RtmChatData): Observable<Boolean> {
        // storeAccount is overwritten with the current account on the caller's thread before the
        // delete is scheduled.
        data.storeAccount = accountId ?: ""
        return Observable.just(true)
            .map<Boolean> {
                val dao = getDatabase().getChatDao()
                if (dao != null) {
                    try {
                        dao.deleteMessage(data)
                        true
                    } catch (e: Exception) {
                        // A DAO exception is printed and turned into false instead of an error.
                        e.printStackTrace()
                        false
                    }
                } else {
                    null
                }
            }
            .subscribeOn(DatabaseSchedulers.writeScheduler())
    }

    fun saveMessageAsync(data: RtmChatData) {
        // storeAccount is set on the caller's thread, so the write uses the account that was
        // current when the call was made.
        data.storeAccount = accountId ?: ""
        Observable.just(true)
            .map {
                val dao = getDatabase().getChatDao()
                if (dao != null) {
                    LocalChatRepository.saveOne(dao, data)
                }
                ""
            }
            .subscribeOn(DatabaseSchedulers.writeScheduler())
            .subscribeQuietly()
    }

    fun updateMessageAsync(data: RtmChatData) {
        data.storeAccount = accountId ?: ""
        Observable.just(true)
            .map {
                val dao = getDatabase().getChatDao()
                if (dao != null) {
                    try {
                        val list = ArrayList<RtmChatData>()
                        // Look up the stored copy by client id first, then by server id
                        var existing: RtmChatData? = if (!data.clientMsgId.isNullOrEmpty()) {
                            dao.findByClientMsgId(data.clientMsgId!!).firstOrNull()
                        } else {
                            null
                        }
                        if (existing == null && !data.serverMsgId.isNullOrEmpty()) {
                            existing = dao.findByServerMsgId(data.serverMsgId!!).firstOrNull()
                        }
                        if (existing != null) {
                            list.add(LocalChatRepository.mergeMessage(existing, data))
                        }
                        if (list.isNotEmpty()) {
                            dao.updateMessages(*list.toTypedArray())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                ""
            }
            .subscribeOn(DatabaseSchedulers.writeScheduler())
            .subscribeQuietly()
    }

    @SuppressLint("CheckResult")
    fun notifySessionUpdate(sessionId: String) {
        // Runs on the main thread, and each call delivers one id as a single-element set, so
        // listeners see one update per conversation.
        Observable.just(sessionId)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listenerManager.onSessionUpdate(setOf(it)) }, EMPTY_ERROR_CONSUMER)
    }

    fun getWorkerHandler(): Handler? {
        // While a worker thread exists, each call builds a fresh Handler on its looper. Without a
        // thread it returns the stored field, which is null until a thread starts.
        if (workerThread != null) {
            handler = Handler(workerThread!!.looper, this)
        }
        return handler
    }

    fun runTask(action: () -> Unit) {
        // Exceptions and Errors are both swallowed, so a failing task leaves no trace and the
        // executor keeps running.
        TaskExecutor.execute {
            try {
                action()
            } catch (e: Exception) {
                // ignored
            } catch (e: Error) {
                // ignored
            }
        }
    }

    fun getDatabase(): RtmDatabase {
        // Throws NullPointerException if RtmManager returns no database, for example when no
        // application context is held.
        return RtmManager.getDatabase(getContext())!!
    }

    fun getContext(): Context? {
        return AppContextHolder.getContext()
    }

    @SuppressLint("CheckResult")
    fun syncSession(targetUid: String, isManual: Boolean = false) {
        // Only numeric uids other than 0 and -1 are loaded. Example: "12345" is loaded, while
        // "abc" or "0" is ignored.
        val uid = targetUid.toLongOrNull()
        if (uid != null && uid != 0L && uid != -1L) {
            ChatSessionManager.getOrCreate(accountId ?: "").loadSession(uid, isManual) { notifySessionUpdate(it) }
        }
    }

    fun ensureWorkerThread() {
        // A live thread is kept as is, so repeated init calls do not pile up threads.
        if (workerThread?.isAlive == true) {
            return
        }
        // Past the alive check the thread is missing or has ended; both get a new one.
        run {
            workerThread = HandlerThread("ChatClient").also { it.start() }
            // Clearing the handler makes the next getWorkerHandler call bind to the new thread's
            // looper.
            handler = null
        }
    }

    @SuppressLint("CheckResult")
    fun loadOfficialAccounts() {
        // Only entries typed "official" are added; other entries are skipped. Nothing is removed,
        // so the set only grows.
        ChatApi.ChatRequests.fetchOfficialUserIds().subscribe { map ->
            for ((uid, type) in map) {
                if (type == "official") {
                    officialAccounts.add(uid)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun syncSessions() {
        // Without an account there is nothing to listen to. Otherwise each session id the manager
        // reports is forwarded to listeners.
        if (accountId.isNullOrEmpty()) {
            return
        }
        ChatSessionManager.getOrCreate(accountId ?: "").startListening { sessionId -> notifySessionUpdate(sessionId) }
    }
}
