/*
 * Tracks one conversation with targetUid. bindClient subscribes to the client's event bus and send
 * results, keeps only what concerns this conversation, stores delivered messages in a local list
 * and republishes them on messageSubject and eventSubject. Sends go through sendMessageRx, which
 * runs every registered interrupter before handing the message to the client, and resets the send
 * state on any error. Lifecycle callbacks set the created and resumed flags; while both are true,
 * each matching send result also triggers clearHistory. Paging, markRead and clearHistory do their
 * database work on DbSchedulers read or write schedulers.
 */
package com.soldavik.rtm.chat.internal

import android.annotation.SuppressLint
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.chat2.ChatSession
import app.chat2.Interrupter
import app.chat2.Page
import app.chat3.ChatClient
import app.chat3.LocalChatRepository as ChatRepository
import app.chat3.ChatApi
import app.chat3.MessagePager
import app.chat3.MessageRegistry
import app.chat.event.ChatEvent
import app.chat.event.ChatProfitEvent
import app.chat.event.ChatReadEvent
import app.chat.event.ChatSessionEvent
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBaseImpl
import app.chat.message.ChatMessageFactory
import com.soldavik.rtm.chat.ChatSendError
import com.soldavik.rtm.db.RtmDatabase
import app.dbexecutor.DbSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import logging.Logger
import app.rx.EMPTY_ERROR_CONSUMER
import app.rx.subscribeIoIgnoringErrors

/**
 * The lifecycle flags only change after bindLifecycle registers this observer, so until then send
 * results never trigger clearHistory.
 */
class ChatSessionInternal(
    sessionId: String,
    targetUid: String,
    accountId: String,
) : ChatSession(
    sessionId,
    targetUid,
    accountId
), DefaultLifecycleObserver {

    /**
     * Holds only the send-results subscription from bindClient; the event-bus subscription made
     * there is not stored.
     */
    var disposable: Disposable? = null
    /**
     * created and resumed must both be true for the auto-clear branch in bindClient; onDestroy
     * resets both.
     */
    private var created = false
    private var resumed = false

    /**
     * Serialized because onNext comes from the send-result subscriber, sendMessageChecked and
     * markRead's write scheduler, possibly at the same time.
     */
    var messageSubject: Subject<ChatMessageBase> = PublishSubject.create<ChatMessageBase>()
        .toSerialized()
    var eventSubject: Subject<ChatEvent> = PublishSubject.create<ChatEvent>()
        .toSerialized()
    /**
     * This is the ChatClient object itself; inside bindClient the parameter of the same name
     * shadows it, so only those two subscriptions use the passed client.
     */
    private val client = ChatClient
    /**
     * Copy-on-write, so addInterrupter or removeInterrupter during a running interrupt check
     * cannot disturb its iteration.
     */
    private val interrupters = CopyOnWriteArrayList<Interrupter>()
    private val messageConverter: MessageRegistry = client.messageConverter
    /**
     * Built once from the eventSubject present at construction, so assigning a new eventSubject
     * later does not change what observeSessionState returns.
     */
    private val eventStream: Observable<ChatEvent> = eventSubject.ofType(
        ChatEvent::class.java
    )
    /**
     * Plain list, locked on itself for each add and copy, that grows with every delivered, retried
     * or marked message and is never trimmed. markMessagesRead and clearHistory iterate over a copy.
     */
    private val messages = ArrayList<ChatMessageBase>()

    override fun removeInterrupter(interrupter: Interrupter) {
        interrupters.remove(interrupter)
    }

    fun bindClient(client: ChatClient) {
        client
            .eventBus
            .ofType(ChatEvent::class.java)
            .subscribe(
                {
                    // filterEvent returns null for events that are neither this user's read events
                    // nor profit events, and those are dropped.
                    val e = filterEvent(it)
                    if (e != null) {
                        if (e is ChatReadEvent) {
                            markMessagesRead(e)
                        }
                        if (e is ChatProfitEvent) {
                            onSystemEvent(e)
                        }
                        eventSubject.onNext(e)
                    }
                },
                EMPTY_ERROR_CONSUMER,
            )
        // Send results are kept only when the message was sent to or by targetUid; null results
        // are skipped.
        disposable = client.observeSendResults()
            .subscribe(
                {
                    msg ->
                    if (msg != null &&
                        (msg.isReceivedBy(targetUid) || msg.isSentBy(targetUid))
                    ) {
                        // While the screen is active, hidden messages are marked read, and
                        // clearHistory runs for every matching result, issuing a network clear and
                        // a database session-read update each time.
                        if (created && resumed) {
                            if (msg.isHidden) {
                                msg.readState.setRead(true)
                            }
                            clearHistory()
                        }
                        // The instance returned by replaceOrRegister, not msg, is the one stored
                        // in the list and emitted.
                        val msg2 = messageConverter.replaceOrRegister(msg)
                        synchronized(messages) { messages.add(msg2) }
                        messageSubject.onNext(msg2)
                    }
                },
                {
                }
            )
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Adds the message to the list again even if it is already there; markRead also goes through
     * this method.
     */
    override fun retryMessage(message: ChatMessageBase) {
        client.updateMessage(message)
        messageConverter.register(message)
        synchronized(messages) { messages.add(message) }
    }

    override fun observeMessageUpdates(): Observable<ChatMessageBase> {
        return messageSubject.ofType(ChatMessageBase::class.java)
    }

    override fun deleteMessage(message: ChatMessageBase): Observable<Boolean> {
        return client.recallMessage(message)
    }

    /**
     * Ignores the event's contents and sets readFlags to 1 on the store of every incoming
     * ChatMessageBaseImpl in the list, working on a snapshot so concurrent adds are not blocked.
     */
    fun markMessagesRead(event: ChatReadEvent) {
        val list = synchronized(messages) { messages.toList() }
        list.forEach {
            if (it is ChatMessageBaseImpl) {
                val store = it.store
                if (store != null && store.isIncoming()) {
                    store.readFlags = 1
                }
            }
        }
    }

    /**
     * Result is true only if no interrupter emits false. Interrupters returning null are skipped,
     * and if none remain the empty merge completes at once with true. Example: two checks emit
     * true and false, so onComplete reports false. The Single waits for every check to complete,
     * and any check error marks the send state resend-pending and fails the Single.
     */
    private fun createInterruptCheck(message: ChatMessageBase): Single<Boolean> {
        return Single.create {
            if (!interrupters.isEmpty()) {
                val intercepts = ArrayList<Observable<Boolean>>()
                for (interrupter in interrupters.toList()) {
                    val check = interrupter.intercept(message)
                    if (check != null) {
                        intercepts.add(check)
                    }
                }
                Observable.merge(intercepts).subscribe(
                    object : DisposableObserver<Boolean>() {
                        private var allPassed = true
                        override fun onNext(t: Boolean) {
                            // All interrupters must pass
                            if (!t) {
                                allPassed = false
                            }
                        }

                        override fun onError(e: Throwable) {
                            val sendState = message.sendState as? ChatMessageBaseImpl.SendStateImpl
                            sendState?.markResendPending()
                            it.onError(e)
                        }

                        override fun onComplete() {
                            it.onSuccess(allPassed)
                        }
                    },
                )
            } else {
                it.onSuccess(true)
            }
        }
    }

    override fun sendMessageRx(message: ChatMessageBase): Observable<Boolean> {
        val sendState = message.sendState as? ChatMessageBaseImpl.SendStateImpl
        // Runs at call time; the interrupt check and the send itself happen only when the returned
        // Observable is subscribed.
        sendState?.setResendPending()
        return Observable.just(message)
            .flatMap {
                sendMessageChecked(it)
            }
    }

    // Called when a stored row is not in the message registry; it was missing, and only notes the miss.
    private fun onCacheMiss() {
        Logger.d("SoldaVikChatClient", "ChatSession registry miss targetUid=$targetUid")
    }

    fun getDatabase(): RtmDatabase {
        return client.getDatabase()
    }

    override fun loadMessages(
        nextKey: Long?,
        limit: Int
    ): Observable<Page<ChatMessageBase, Long>> {
        // A null key or Long.MAX_VALUE marks a first-page request, so the client refreshes the
        // session immediately, before subscription.
        if (nextKey == null || nextKey == Long.MAX_VALUE) {
            client.refreshSession(targetUid, true)
        }
        return Observable.just(true)
            .map {
                val dao = getDatabase().getChatDao();
                // Without a DAO an empty page is returned, with Long.MIN_VALUE as the next key and
                // 0 items after.
                if (dao == null) {
                    return@map Page(
                        emptyList<ChatMessageBase>(),
                        Long.MIN_VALUE,
                        0,
                    )
                } else {
                    val pager = MessagePager(accountId, sessionId, dao)
                    // A null key is read as Long.MAX_VALUE, the same value that triggers the
                    // refresh above.
                    val result = pager.loadPage(nextKey ?: Long.MAX_VALUE, limit)
                    val list = result.data
                        .map { cd ->
                            messageConverter.getOrAddItem(cd, true)
                                ?: run {
                                    // When the registry has no item for the row, the miss is
                                    // logged and a message is built straight from the stored row;
                                    // filterNotNull then drops any row that still yields null.
                                    onCacheMiss()
                                    ChatMessageFactory.createFromStore(cd)
                                }
                        }
                        .filterNotNull()
                    return@map Page(
                        list.toList(),
                        result.nextKey,
                        result.itemsAfter
                    )
                }
            }
            .subscribeOn(DbSchedulers.readScheduler())
    }

    override fun observeSessionState(): Observable<ChatEvent> {
        return eventStream
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
    }

    override fun onCreate(owner: LifecycleOwner) {
        created = true
    }

    /**
     * Clearing both flags stops the auto-clear branch in bindClient after the owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        created = false
        resumed = false
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun revokeMessage(message: ChatMessageBase): Observable<Boolean> {
        return client.recallMessage(message)
    }

    override fun addInterrupter(interrupter: Interrupter) {
        interrupters.add(interrupter)
    }

    fun onSystemEvent(event: ChatProfitEvent) {
    }

    // Keeps read events for this conversation and every profit event
    fun filterEvent(event: ChatEvent): ChatEvent? {
        if (event is ChatReadEvent && event.uid == targetUid) {
            return event
        } else if (event is ChatProfitEvent) {
            return event
        } else {
            return null
        }
    }

    private fun sendMessageChecked(message: ChatMessageBase): Observable<Boolean> {
        // The message is marked read and set resend-pending before any interrupter runs, so an
        // interrupter sees it in that state.
        message.markRead()

        val sendState = message.sendState as? ChatMessageBaseImpl.SendStateImpl
        sendState?.setResendPending()

        return createInterruptCheck(message)
            .toObservable()
            .flatMap { checked ->
                Logger.debug(
                    "SoldaVikChatClient",
                    "ChatSession send message targetUid=$targetUid checked=$checked"
                )
                // A false check becomes ChatSendError code 1000, which also reaches the doOnError
                // handler below.
                if (!checked) {
                    sendState?.markResendPending()
                    Observable.error<Boolean>(ChatSendError(1000, "Send Interrupted"))
                } else {
                    client.sendTo(targetUid, message)
                        .flatMap { sent ->
                            if (sent) {
                                // Only successful sends are re-emitted to observers, while
                                // onResendResult receives both outcomes.
                                messageSubject.onNext(message)
                            }
                            if (sendState != null) {
                                sendState.onResendResult(sent)
                            }
                            Observable.just(sent)
                        }

                }
            }.doOnError { err ->
                if (sendState != null) {
                    // Any failure, whether an interruption, an interrupter error or an error from
                    // sendTo, resets the send state and is logged; doOnError does not consume the
                    // error, so the subscriber still receives it.
                    sendState.markResendPending()
                }
                deleteMessage(message)
                Logger.error(
                    "SoldaVikChatClient",
                    "ChatSession send message Error=$err targetUid=$targetUid"
                )
            }
    }

    override fun markRead(msgId: String) {
        // The read request to the server is made at call time; the local update below runs later
        // on the write scheduler, and its errors are ignored.
        ChatApi.ChatRequests.markRead(targetUid)
        Observable.just(true)
            .map {
                val dao = getDatabase().getChatDao()
                // Looks the id up first as a client message id and then as a server message id,
                // using the first row found.
                var data = dao
                    ?.findByClientMsgId(msgId)
                    ?.firstOrNull()
                if (data == null) {
                    data = dao
                        ?.findByServerMsgId(msgId)
                        ?.firstOrNull()
                }
                val message = messageConverter.getOrAddItem(data, true)
                if (message != null) {
                    message.readState.setRead(true)
                    // retryMessage updates the client, registers the message and appends it to the
                    // list before observers get the read copy.
                    retryMessage(message)
                    messageSubject.onNext(message)
                }
                ""
            }
            .subscribeOn(DbSchedulers.writeScheduler())
            .subscribeIoIgnoringErrors()
    }

    @SuppressLint("CheckResult")
    override fun clearHistory() {
        // The network clear runs at call time; the local work below runs later on the write
        // scheduler, and its errors are ignored.
        client.networkClient.clearConversation(targetUid)
        Observable.just(true)
            .map {
                // Mark consumed
                val messages = synchronized(this.messages) { this.messages.toList() }
                messages.forEach {
                    if (it.isHidden) {
                        it.readState.setRead(true)
                    }
                }
                // Mark locally
                ChatRepository.markSessionRead(
                    getDatabase().getChatDao(),
                    accountId,
                    sessionId
                )
                // ChatSessionEvent is posted only after the session is marked read in the
                // database, so listeners see the updated state.
                client.post(ChatSessionEvent(sessionId))
                ""
            }
            .subscribeOn(DbSchedulers.writeScheduler())
            .subscribeIoIgnoringErrors()
    }
}
