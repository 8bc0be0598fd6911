/*
 * Decides whether one conversation needs reloading, and notifies listeners with its session key.
 * subscribe checks on the DB read scheduler whether the session's last message is already stored,
 * and calls addListener only when it is not. addListener queues the callback while a
 * ChatConversation load is running; otherwise it registers the callback and starts a load. Load
 * updates run all ready listeners through a 5-second ThrottledRunnable. When a load finishes, any
 * queued listeners trigger one more load.
 */
package app.chat3

import android.annotation.SuppressLint
import app.chat.db.ChatMessageDao
import app.chat.db.RtmChatData
import app.chat.message.ChatRecvUserData
import app.dbexecutor.DbSchedulers
import app.rx.getEmptyErrorConsumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

internal class TeamRoomTracker(
    val accountId: String,
    val targetUid: Long,
    val dao: ChatMessageDao?,
) {
    val sessionKey: String =
        RtmChatData.buildConversationId(targetUid.toString(), accountId)

    private var pendingLoad: ChatConversation? = null
    private var readyListeners: MutableList<(String) -> Unit> = mutableListOf()
    private var pendingListeners: MutableList<(String) -> Unit> = mutableListOf()

    private var debouncer: ThrottledRunnable = ThrottledRunnable(TimeUnit.SECONDS.toMillis(5))

    @SuppressLint("CheckResult")
    fun subscribe(session: ChatRecvUserData?, onUpdate: ((String) -> Unit)?) {
        if (session == null) {
            // Without session data the stored messages cannot be checked, so a load is always
            // requested.
            addListener(onUpdate)
            return
        }
        Observable.just(session)
            .subscribeOn(DbSchedulers.readScheduler())
            .observeOn(DbSchedulers.readScheduler())
            .map {
                // 会话最后一条消息已在本地时, 不需要重新拉取
                val exists = dao?.findMessagesWithServerId(accountId, sessionKey)
                val sessionId = it.lastMsgId
                if (sessionId != null && sessionId.isNotEmpty()) {
                    val ids = exists?.map { msg -> msg.serverMsgIdValue }?.toSet() ?: emptySet()
                    if (ids.contains(sessionId)) {
                        return@map true
                    }
                }
                if (it.lastMsgTime > 0) {
                    // Stored times are in milliseconds and lastMsgTime is in seconds, so 1,700,500
                    // ms becomes 1700 and matches a lastMsgTime of 1700.
                    val times = exists?.map { msg -> msg.serverReceivedTsValue / 1000L }?.toSet() ?: emptySet()
                    if (times.contains(it.lastMsgTime)) {
                        return@map true
                    }
                }
                // With no match, an empty lastMsgId counts as up to date, while a null id leads to
                // a load.
                sessionId == ""
            }
            .subscribe(
                { result ->
                    if (!result) {
                        addListener(onUpdate)
                    }
                },
                getEmptyErrorConsumer(),
            )
    }

    fun addListener(onUpdate: ((String) -> Unit)?) {
        // The action is replaced on every call. It loops over a copy, so listeners added while it
        // runs do not disturb the loop.
        debouncer.action = Runnable {
            for (listener in readyListeners.toList()) {
                listener.invoke(sessionKey)
            }
        }
        val pending = pendingLoad
        // While a load is unfinished, the callback waits in pendingListeners and no second load
        // starts.
        if (pending != null && !pending.isFinished()) {
            onUpdate?.let { pendingListeners.add(it) }
        } else {
            onUpdate?.let { readyListeners.add(it) }
            startLoad()
        }
    }

    private fun startLoad() {
        // Queued listeners are promoted before the new load, so they receive its updates.
        readyListeners.addAll(pendingListeners)
        pendingListeners = mutableListOf()
        val load = ChatConversation(
            accountId = accountId,
            targetUid = targetUid,
            dao = dao,
        )
        pendingLoad = load
        load.start(
            onUpdate = { debouncer.scheduleRun() },
            onFinish = Runnable { flushPending() },
        )
    }

    private fun flushPending() {
        // If no listeners were queued during the load, the cycle ends here; otherwise another load
        // starts for them.
        if (pendingListeners.isEmpty()) {
            return
        }
        readyListeners.addAll(pendingListeners)
        pendingListeners = mutableListOf()
        startLoad()
    }
}
