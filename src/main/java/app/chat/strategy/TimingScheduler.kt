/*
 * Sends a named trigger action at absolute second marks taken from TimeLimitConfig by chaining
 * one-shot timers, each waiting the gap to the next mark. After each timer, fireMark sends the
 * action with that mark, the index advances and the next timer is armed; when the list runs out,
 * stopped is set. cancel ends the chain for good, since resume only restarts a schedule that is
 * neither running nor cancelled. scheduleDelay cancels and stops the schedule after a grace
 * period.
 */
package app.chat.strategy

import app.model.TimeLimitConfig
import com.soldavik.android.im.approach.strategy.StrategyChatActionTrigger
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import logging.Logger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

class TimingScheduler(
  private val timing: TimeLimitConfig?,
  val action: String,
  val trigger: StrategyChatActionTrigger,
) {

  private val cancelled = AtomicBoolean(false)
  private val running = AtomicBoolean(false)
  private val stopped = AtomicBoolean(false)

  private var stepDisposable: Disposable? = null
  private var delayDisposable: Disposable? = null

  private var intervals: IntArray = IntArray(0)
  private var marks: IntArray = IntArray(0)

  @Volatile
  private var index: Int = 0

  /**
   * Seconds [10, 30, 25] give intervals [10, 20, 0]; a mark earlier than the one before is clamped
   * to a zero wait and fires right after it.
   */
  init {
    val seconds  = timing?.seconds
    if (seconds != null) {
      intervals = seconds.copyOf()

      val length = intervals.size

      // marks are absolute seconds; each interval is the gap to the previous mark
      for (i in 1 until length) {
        intervals[i] = max(intervals[i] - seconds[i-1], 0)
      }
      
      marks = seconds
    }
  }

  fun isCancelled() = cancelled.get()

  fun isStopped() = stopped.get()

  fun isRunning() = running.get()

  fun cancel() {
    cancelled.set(true)
    running.set(false)

    stepDisposable?.let { timer ->
      if (!timer.isDisposed) {
        Logger.log(StrategyChatLogTag.tag, "[timing $action] cancel timer")
        timer.dispose()
      }
    }
  }

  fun resume() {
    if (!isRunning() && !isCancelled()) {
      scheduleNextStep()
    }
  }

  /**
   * After the given seconds (default 5), cancels the steps and marks the schedule stopped, unless
   * cancelDelay disposes it first; a cancelled schedule arms nothing.
   */
  fun scheduleDelay(seconds: Int = 5) {
    if (isCancelled()) {
      return
    }

    delayDisposable = Observable.timer(seconds.toLong(), TimeUnit.SECONDS)
      .subscribe({
        cancel()

        stopped.set(true)

      }, Functions.emptyConsumer())
  }

  /**
   * An empty schedule, cancellation or an exhausted index only clear running; a timer error stops
   * the schedule like normal completion.
   */
  fun scheduleNextStep() {
    if (intervals.isEmpty() || isCancelled()) {
      running.set(false)
      return
    }

    if (index >= intervals.size) {
      running.set(false)
      return
    }

    running.set(true)

    val seconds = intervals[index].toLong()

    Logger.log(StrategyChatLogTag.tag, "[timing $action] start timer next ${seconds}s")

    stepDisposable = Observable.timer(seconds, TimeUnit.SECONDS)
      .subscribe({
        fireMark()
        index++

        if (index < intervals.size && !isCancelled()) {
          scheduleNextStep()
        } else {
          Logger.log(StrategyChatLogTag.tag, "[timing $action] stop timer")

          stopped.set(true)
          running.set(false)
        }
      }, {
        Logger.log(StrategyChatLogTag.tag, "[timing $action] stop timer")

        stopped.set(true)

        running.set(false)
      })
  }

  /**
   * Reads the mark at the current index before the caller increments it, so the first timeout
   * sends marks[0].
   */
  fun fireMark() {
    marks.getOrNull(index)?.let { mark ->
      Logger.log(StrategyChatLogTag.tag, "[timing $action] onTimer at ${mark}s")

      trigger.sendTrigger(action, mark)
    }
  }

  fun cancelDelay() {
    delayDisposable?.apply {
      if (!isDisposed) {
        dispose()
      }
    }
  }
}
