/*
 * Keeps a long connection alive with timed heartbeats and records when the server was last heard
 * from. On connect it starts an RxJava interval timer. Once start() has set the running flag, each
 * tick sends a heartbeat whose Single stays open until the matching heartbeat_ack arrives through
 * handleMessage and onHeartbeatAck, or until a 30-second timeout. After every fourth tick the
 * interval steps from 30 to 60, 180 and 300 seconds, and the timer restarts.
 */
package app.live

import android.annotation.SuppressLint
import app.event.bus.EventBus
import account.AccountHolder
import connector.MessageDispatcher
import io.reactivex.disposables.Disposable
import io.reactivex.SingleSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import logging.Logger
import message.ImProtocol
import org.json.JSONObject

/**
 * 长连接会话/心跳
 */
class HeartbeatConnector(connection: LongConnection) : BaseConnector(connection), MessageDispatcher.ImMessageListener {
    private var heartbeatTimer: Disposable? = null
    /**
     * Holds the time of the last ack. It stays 0 until the first ack, which describeTime prints as
     * an empty string.
     */
    private val lastHeartbeat = AtomicLong(0)
    private val lastSendOk = AtomicLong(0)
    /**
     * Refreshed on connect, on every handled message and on each ack.
     */
    private val lastActive = AtomicLong(currentTime())
    private var intervalSeconds = 30L
    private val running = AtomicBoolean(false)
    /**
     * Holds one waiting emitter at a time; a new sendWithAck overwrites the previous one.
     */
    private var pendingSend: SingleEmitter<Boolean>? = null
    val ackTimer = EventBus()

    override fun onConnected() {
        super.onConnected()
        lastActive.set(currentTime())
        startTimer()
    }

    fun reset() {
        // The timer is not disposed here. Its ticks keep arriving, but onTimer returns early until
        // start(), and the 30-second interval applies from the next startTimer.
        running.set(false)
        intervalSeconds = 30L
    }

    // 定时心跳
    fun onTimer(counts: Long) {
        Logger.d(TAG, "Heartbeat onTimer: active='${describeTime(lastActive.get())}', heartbeat='${describeTime(lastHeartbeat.get())}'")
        if (running.get().not()) return
        // 计时达到3次后加大间隔并重启计时器
        if (counts >= 3) {
            increaseInterval()
            startTimer()
        }
        sendHeartbeat()
    }

    fun start() {
        running.set(true)
    }

    fun onAppForeground(isForeground: Boolean) {
        Logger.i(TAG, "Heartbeat onAppStatusChanged: isForeground=$isForeground")
        onAppStatusChanged(isForeground)
    }

    fun onNetworkChanged(available: Boolean) {
        Logger.i(TAG, "Heartbeat onNetworkStatusChanged: available=$available")
        if (available && running.get()) {
            // Restarting puts the next heartbeat after the 10-second initial delay instead of the
            // rest of the current interval.
            startTimer()
        }
    }

    @SuppressLint("CheckResult")
    fun sendHeartbeat() {
        val msg = buildHeartbeatMessage()
        Logger.d(TAG, "Heartbeat SEND: $msg")
        connection.connectionState()
            .flatMap { sendIfAlive(msg, it) }
            .subscribe(
                { onSendResult(msg, it) },
                { onSendError(msg, it) }
            )
    }

    private fun sendIfAlive(request: ImProtocol.UserMessage, it: Boolean): SingleSource<Boolean> {
        return if (it) sendWithAck(request) else Single.just(false)
    }

    private fun onSendResult(request: ImProtocol.UserMessage, ok: Boolean) {
        if (ok) {
            lastSendOk.set(currentTime())
            Logger.d(TAG, "Heartbeat SEND: ok $request")
        } else {
            Logger.d(TAG, "Heartbeat SEND: fail $request")
        }
    }

    private fun onSendError(request: ImProtocol.UserMessage, it: Throwable) {
        Logger.d(TAG, "Heartbeat SEND: Error $it $request")
    }

    /**
     * 收到心跳反馈，更新当前时间
     */
    fun onHeartbeatAck(msg: ImProtocol.AckMessage) {
        Logger.d(TAG, "Heartbeat ACK: $msg")
        lastHeartbeat.set(currentTime())
        lastActive.set(lastHeartbeat.get())
        pendingSend?.let {
            // The emitter is cleared before it completes, so a later ack cannot complete it twice.
            // An emitter that has timed out is disposed and is skipped.
            pendingSend = null
            if (it.isDisposed.not()) {
                it.onSuccess(true)
            }
        }
    }

    override fun handleMessage(message: ImProtocol.PrivateMessage): Boolean {
        lastActive.set(currentTime())
        // Only connector_state heartbeat_ack messages are consumed with true; all others return
        // false.
        if (message.name == "connector_state") {
            if (message.msg?.method == "heartbeat_ack") {
                onHeartbeatAck(message.msg!!)
                return true
            }
        }
        return false
    }

    fun increaseInterval() {
        when {
            // Each call moves up one step: 30 to 60, 60 to 180, 180 to 300. At 300 nothing
            // changes.
            intervalSeconds < 60L -> intervalSeconds = 60
            intervalSeconds < 180L -> intervalSeconds = 180
            intervalSeconds < 300L -> intervalSeconds = 300
        }
    }

    fun startTimer() {
        if (heartbeatTimer?.isDisposed == false) {
            heartbeatTimer?.dispose()
            heartbeatTimer = null
        }
        Logger.d(TAG, "Heartbeat startTimer: ${intervalSeconds}s active='${describeTime(lastActive.get())}', heartbeat='${describeTime(lastHeartbeat.get())}'")
        heartbeatTimer = Observable.interval(10L, intervalSeconds, TimeUnit.SECONDS)
            .subscribe(
                { onTimer(it) },
                { })
    }

    fun sendWithAck(msg: ImProtocol.UserMessage?): Single<Boolean> {
        return Single.create<Boolean> {
            pendingSend = it
            // lastSendOk marks a successful write, not an ack. A failed write completes with false
            // at once and clears pendingSend.
            if (connection.send(msg)) {
                lastSendOk.set(currentTime())
            } else {
                pendingSend = null
                it.onSuccess(false)
            }
        }.timeout(30L, TimeUnit.SECONDS)
    }

    override fun toString(): String {
        return "{active='${describeTime(lastActive.get())}', heartbeat='${describeTime(lastHeartbeat.get())}' }"
    }

    companion object {
        const val TAG = "LudoConnector"
        private val FORMATTER = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

        // 返回当前系统时间（毫秒）
        fun currentTime() = System.currentTimeMillis()

        // 构建心跳消息
        fun buildHeartbeatMessage(): ImProtocol.UserMessage {
            return ImProtocol.MessageBuilder("connector_state")
                .withTypeOne()
                .withFromUid(AccountHolder.currentUserId)
                .withJsonMsg(
                    "heartbeat",
                    BaseConnector.CommonParams.addDeviceInfo(JSONObject())
                )
                .build()
        }

        // 将时间转换成字符串
        private fun describeTime(ts: Long): String {
            if (ts == 0L) {
                return ""
            }
            return FORMATTER.format(Date(ts))
        }
    }
}
