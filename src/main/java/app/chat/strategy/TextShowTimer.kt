/*
 * Sends a configured list of texts one at a time, each after its own delay. scheduleNextText arms
 * an RxJava timer for the delay at textIndex. onTimerTick shows that text, advances the index and
 * arms the next timer, until the list ends or stop is called. The running flag lets startIfIdle
 * avoid a second chain, and stop cannot be undone. The first text is sent directly, and later ones
 * only when the first stored record for the sender is not pending.
 */
package app.chat.strategy

import android.annotation.SuppressLint
import app.chat.message.ChatMessageBase
import app.model.StrategyShowTextConfig
import app.session.DataSync
import app.time2.UptimeClock
import com.soldavik.android.im.approach.strategy.StrategyChatActionTrigger
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import logging.Logger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class TextShowTimer(
    val texts: StrategyShowTextConfig,
    val trigger: StrategyChatActionTrigger
) {
    var showTextKey: String
    var uid: Long

    /**
     * Written from timer callbacks, which by default run on RxJava's computation scheduler.
     */
    @Volatile
    var textIndex: Int = 0
    var timerDisposable: Disposable? = null
    var delays: IntArray = intArrayOf()
    val stopped = AtomicBoolean(false)
    val running = AtomicBoolean(false)
    val createTime = UptimeClock.nowMillis()

    val isRunning: Boolean get() = running.get()
    val isStopped: Boolean get() = stopped.get()

    /**
     * A missing sender id gives uid 0, while the key then contains null. Each delay is one text's
     * actionInterval in seconds, in list order.
     */
    init {
        uid = texts.fromUserId ?: 0
        showTextKey = "show_text_uid_${texts.fromUserId}"
        val textList = texts.texts
        if (textList != null) {
            delays = textList.map { it.actionInterval }.toIntArray()
        } else {
            delays = intArrayOf()
        }
    }

    fun showCurrentText() {
        Logger.log(
            StrategyChatLog.TAG,
            "[text-show $showTextKey] onTimer at index $textIndex"
        )
        texts.texts?.getOrNull(textIndex)?.let { textItem ->
            showTextAt(textIndex, textItem.textId ?: "")
        }
    }

    /**
     * Clears running when there are no delays, after stop, or past the last index; otherwise it
     * waits delays[textIndex] seconds. E.g. with delays [3, 10], text 0 is shown after 3 s and
     * text 1 ten seconds later, and then running is cleared.
     */
    fun scheduleNextText() {
        if (delays.isEmpty() || stopped.get()) {
            running.set(false)
            return
        } else if (textIndex >= delays.size) {
            running.set(false)
            return
        }
        running.set(true)
        val interval = delays[textIndex].toLong()
        Logger.log(
            StrategyChatLog.TAG,
            "[text-show $showTextKey] start timer next ${interval}s"
        )
        val timer = this
        timerDisposable = io.reactivex.Observable.timer(interval, TimeUnit.SECONDS)
            .subscribe(
                { onTimerTick(timer, it) },
                { e -> onTimerError(timer, e) }
            )
    }

    fun startIfIdle() {
        if (!isRunning && !isStopped) {
            scheduleNextText()
        }
    }

    /**
     * stopped is set before disposing, so a tick already under way won't arm another timer.
     */
    fun stop() {
        stopped.set(true)
        running.set(false)
        if (timerDisposable?.isDisposed == false) {
            Logger.log(
                StrategyChatLog.TAG,
                "[text-show $showTextKey] cancel timer"
            )
            timerDisposable?.dispose()
        }
    }

    /**
     * Records are fetched for uid. An empty or failed fetch becomes an empty list, which still
     * sends the text.
     */
    @SuppressLint("CheckResult")
    private fun showTextAt(position: Int, textId: String) {
        if (position == 0) {
            trigger.sendTriggerText(textId)
        } else {
            val timer = this
            DataSync.fetchRecords(uid.toString())
                .switchIfEmpty(io.reactivex.Observable.just(emptyList()))
                .onErrorResumeNext(io.reactivex.Observable.just(emptyList<ChatMessageBase>()))
                .subscribe(
                    { onReplayCheck(timer, position, textId, it) },
                    Functions.emptyConsumer()
                )
        }
    }

    companion object {
        private fun onTimerError(
            timer: TextShowTimer,
            e: Throwable
        ) {
            Logger.log(
                StrategyChatLog.TAG,
                "[text-show ${timer.showTextKey}] stop timer"
            )
            timer.running.set(false)
        }

        /**
         * Shows the text before incrementing, so the delay at index i always comes before text i.
         */
        private fun onTimerTick(timer: TextShowTimer, l: Long?) {
            timer.showCurrentText()
            timer.textIndex++
            if (timer.textIndex < timer.delays.size && !timer.stopped.get()) {
                timer.scheduleNextText()
            } else {
                Logger.log(
                    StrategyChatLog.TAG,
                    "[text-show ${timer.showTextKey}] stop timer"
                )
                timer.running.set(false)
            }
        }

        private fun onReplayCheck(
            timer: TextShowTimer,
            i: Int,
            textId: String,
            list: List<ChatMessageBase>
        ) {
            // A pending first record stops the whole sequence; any other list sends this text.
            val firstChatMessage = list.firstOrNull()
            if (firstChatMessage != null && firstChatMessage.isPending) {
                Logger.log(
                    StrategyChatLog.TAG,
                    "${timer.showTextKey} stopTime at index ${i} cause of has replay"
                )
                timer.stop()
            } else {
                timer.trigger.sendTriggerText(textId)
            }
        }
    }
}
