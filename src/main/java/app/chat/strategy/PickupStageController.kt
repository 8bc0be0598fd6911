/*
 * Runs the pickup phase of a strategy chat. On the female side it parks the chat in the waiting
 * stage until checkPickupStart sees activity; on the other side it moves straight to the pickup
 * stage and starts the male loop. Each side owns one BasePickupTrigger loop. The loop asks the
 * server for a trigger, then either finishes or waits next_interval_secs before asking again. Both
 * loops share the StrategyChatActionTrigger: they read its stage and call its finishPickupStage
 * once on completion. Foreground changes stop the loop timers while hidden and restart them on
 * return against the original deadline.
 */
package app.chat.strategy

import android.annotation.SuppressLint
import app.approach.IntimatePopups
import app.chat.strategy.ChatStage.STAGE_PICKUP
import app.chat.strategy.ChatStage.STAGE_PICKUP_WAITING
import app.chat.strategy.ChatStage.UNSPECIFIED
import app.model.StrategyMsgApi
import app.rx.observeMain
import app.time2.UptimeClock
import com.soldavik.android.im.approach.strategy.StrategyChatActionTrigger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import logging.Logger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max

/**
 * Holds one male and one female loop; initStage cancels whichever loop belongs to the other side
 * before acting on its own.
 */
class PickupStageController(
  val trigger: StrategyChatActionTrigger
) {

  private val malePickup = MalePickupTrigger(trigger)
  private val femalePickup = FemalePickupTrigger(trigger)

  /**
   * Pickup waiting applies only when the trigger reports the female side; otherwise the male loop
   * starts at once.
   */
  val isPickupEnabled get() = trigger.isFemale

  /**
   * Stage changes happen only while the stage is UNSPECIFIED, so repeat calls leave an advanced
   * stage alone, but the other side's loop is cancelled on every call.
   */
  @SuppressLint("CheckResult")
  fun initStage() {
    val currentStage = trigger.stage

    val genderText = trigger.getGenderText()

    if (isPickupEnabled) {
      if (malePickup.isActive()) {
        malePickup.cancel()
      }

      // The female side waits in STAGE_PICKUP_WAITING with popups marked hidden and the pending
      // queue emptied; checkPickupStart later advances it.
      if (currentStage == UNSPECIFIED) {
        val stage = STAGE_PICKUP_WAITING

        Logger.log(StrategyChatLogTag.tag, "$genderText initStage for $STAGE_PICKUP")

        trigger.stage = stage

        IntimatePopups.setPopupShowing(false)

        IntimatePopups.clearPending()
      }
    } else {
      // On the male side, popups are marked showing and the pending queue is emptied on every
      // call, even when the stage is already set.
      IntimatePopups.setPopupShowing(true)

      IntimatePopups.clearPending()

      if (femalePickup.isActive()) {
        femalePickup.cancel()
      }

      if (currentStage == UNSPECIFIED) {
        val stage = STAGE_PICKUP

        Logger.log(StrategyChatLogTag.tag, "$genderText initStage for $stage")

        trigger.stage = stage

        // The male loop makes its first request right away rather than waiting for activity.
        malePickup.activate()
      }
    }
  }

  /**
   * Advances the female side from waiting to pickup once isActive is true; any other stage, a
   * false flag or the male side makes this a no-op, so repeated calls start the female loop once
   * per wait.
   */
  fun checkPickupStart(isActive: Boolean) {
    val currentStage = trigger.stage

    Logger.log(StrategyChatLogTag.tag, "checkPickupStart: current = $currentStage isActive=$isActive")

    if (currentStage == STAGE_PICKUP_WAITING && isActive && isPickupEnabled) {
      trigger.stage = STAGE_PICKUP

      IntimatePopups.setPopupShowing(false)

      IntimatePopups.clearPending()

      femalePickup.activate()
    }
  }

  /**
   * Forwards foreground changes to both loops; a loop that is not running still records the pause
   * flag.
   */
  fun onForegroundChanged(isForeground: Boolean) {
    if (isForeground) {
      malePickup.onResume()
      femalePickup.onResume()
    } else {
      malePickup.onPause()
      femalePickup.onPause()
    }
  }

  fun reset() {

  }

  /**
   * Same as returning to foreground: resumes both loops' timers if they were paused mid-wait.
   */
  fun onResume() {
    malePickup.onResume()
    femalePickup.onResume()
  }

  /**
   * A missing is_finish counts as finished, and a missing next_interval_secs reads as 0, which
   * scheduleNext also treats as the end.
   */
  private class MalePickupTrigger(
    trigger: StrategyChatActionTrigger
  ) : BasePickupTrigger(gender = "male", trigger) {

    @SuppressLint("CheckResult")
    override fun sendTrigger() {
      Logger.log(StrategyChatLogTag.tag, "$label sendTrigger")

      // Any request error ends the loop through finish rather than retrying.
      StrategyMsgApi.fetchIntimateMsgMaleTrigger()
        .observeMain()
        .subscribe({ json ->
          Logger.log(StrategyChatLogTag.tag, "$label sendTrigger: $json")

          val isFinish = json.optBoolean("is_finish", true)

          intervalSeconds = json.optInt("next_interval_secs")

          if (isFinish) {
            finish()
          } else {
            scheduleNext()
          }
        }, { error ->
          Logger.log(StrategyChatLogTag.tag, "$label sendTrigger: $error")

          finish()
        })
    }
  }

  /**
   * Same loop as the male one, but every response JSON is also queued as a popup.
   */
  private class FemalePickupTrigger(
    trigger: StrategyChatActionTrigger
  ) : BasePickupTrigger(gender = "female", trigger) {

    @SuppressLint("CheckResult")
    override fun sendTrigger() {
      Logger.log(StrategyChatLogTag.tag, "$label sendTrigger")

      StrategyMsgApi.fetchFemaleTrigger()
        .observeMain()
        .subscribe({ json ->
          Logger.log(StrategyChatLogTag.tag, "$label sendTrigger: $json")

          val isFinish = json.optBoolean("is_finish", true)

          intervalSeconds = json.optInt("next_interval_secs")

          if (isFinish) {
            finish()
          } else {
            scheduleNext()
          }

          // Runs after finish or scheduleNext, so the final response that ends the loop is still
          // enqueued.
          IntimatePopups.enqueuePopup(json)
        }, { error ->
          Logger.log(StrategyChatLogTag.tag, "$label sendTrigger: $error")

          finish()
        })
    }
  }

  /**
   * Shared request–wait–request loop. activate sends the first request, and each response calls
   * either finish or scheduleNext. scheduleNext arms a single-shot main-thread timer whose timeout
   * sends the next request. cancelled stops the loop without reporting, finished marks normal
   * completion, and paused tracks foreground state apart from whether a timer is armed.
   */
  private abstract class BasePickupTrigger(
    val gender: String,
    val trigger: StrategyChatActionTrigger
  ) {

    val label = "${gender.uppercase()} PickupTrigger"

    private val finished = AtomicBoolean(false)
    private val active = AtomicBoolean(false)
    private val cancelled = AtomicBoolean(false)

    private val paused = AtomicBoolean(false)
    private val timerRunning = AtomicBoolean(false)
    // Uptime in seconds at which the running timer is due; 0 when no timer is set
    private val deadline = AtomicLong(0L)

    /**
     * Each response overwrites this before scheduleNext reads it, so the 30 default only matters
     * before the first response.
     */
    var intervalSeconds: Int = 30
    @Volatile private var timerDisposable: Disposable? = null

    abstract fun sendTrigger()

    fun isActive() = active.get()

    fun isCancelled() = cancelled.get()

    fun isFinished() = finished.get()

    private fun now() = UptimeClock.nowSeconds()

    /**
     * Clears cancelled and finished so a cancelled loop can be restarted; paused is left as it
     * was.
     */
    fun activate() {
      active.set(true)
      cancelled.set(false)
      finished.set(false)
      sendTrigger()
    }

    /**
     * A cancel or finish between arming and firing turns the timeout into a no-op.
     */
    fun onTimer() {
      Logger.log(StrategyChatLogTag.tag, "$label onTimer:")

      if (isFinished() || isCancelled()) return

      sendTrigger()
    }

    /**
     * Cancelling an inactive or already cancelled loop does nothing; active stays true, so
     * isActive still reports true afterwards.
     */
    fun cancel() {
      if (!isActive()) return
      if (isCancelled()) return

      cancelled.set(true)
      cancelTimer()
    }

    /**
     * A loop that is not live just clears paused. A live one restarts its timer only if it was
     * paused while a timer was armed, because pauseTimer leaves timerRunning and deadline set.
     */
    fun onResume() {
      if (!isActive() || isFinished() || isCancelled()) {
        paused.set(false)
        return
      }

      if (!paused.get()) {
        return
      }

      paused.set(false)

      if (!timerRunning.get()) {
        return
      }

      Logger.log(StrategyChatLogTag.tag, "$label timer onResume")
      resumeTimer()
    }

    /**
     * Mirrors onResume: the paused flag absorbs repeated pauses, and the timer is only stopped
     * when one is armed.
     */
    fun onPause() {
      if (!isActive() || isFinished() || isCancelled()) {
        paused.set(true)
        return
      }

      if (paused.get()) {
        return
      }

      paused.set(true)

      if (!timerRunning.get()) {
        return
      }

      Logger.log(StrategyChatLogTag.tag, "$label timer onPause")
      pauseTimer()
    }

    /**
     * Always stops the timer, but calls finishPickupStage only the first time and never after
     * cancel, so a cancelled loop ends without advancing the stage.
     */
    fun finish() {
      cancelTimer()

      if (!finished.get() && !isCancelled()) {
        finished.set(true)

        Logger.log(StrategyChatLogTag.tag, "$label finish")

        trigger.finishPickupStage()
      }
    }

    /**
     * Resetting deadline to 0 makes a later resumeTimer find nothing to restore.
     */
    private fun cancelTimer() {
      timerRunning.set(false)
      deadline.set(0L)

      timerDisposable?.apply {
        if (!isDisposed) dispose()
      }
    }

    /**
     * Records the absolute uptime deadline before subscribing so pause and resume can work out
     * what is left; now 1000 and seconds 30 give deadline 1030.
     */
    private fun startTimer(seconds : Int) {
      timerRunning.set(true)
      deadline.set(now() + seconds)

      // The timer emits on the main thread; a timer error ends the loop like a request error.
      timerDisposable = Single.timer(seconds.toLong(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        .subscribe({
          onTimeout()
        }, {
          timerRunning.set(false)
          deadline.set(0L)
          finish()
        })
    }

    /**
     * Clears the timer state before onTimer so a pause during the next request finds no armed
     * timer.
     */
    private fun onTimeout() {
      timerRunning.set(false)
      deadline.set(0L)

      onTimer()
    }

    /**
     * Restarts a paused timer against its original deadline, never waiting less than 5 seconds.
     * With deadline 1030 and now 1020 it waits 10 s; with now 1028, or a deadline already passed,
     * it waits 5 s. startTimer then rewrites the deadline to now plus that wait.
     */
    private fun resumeTimer() {
      if (!timerRunning.get()) return

      val delay = deadline.get()
      if (delay == 0L) {
        return
      }

      if (delay > now()) {
        val remain = delay - now()
        if (remain > 0) {
          timerDisposable?.apply {
            if (!isDisposed) dispose()
          }

          Logger.log(StrategyChatLogTag.tag, "$label [timer ${intervalSeconds}s] onResume - $delay remain=${remain}s")

          startTimer(max(remain, 5L).toInt())

        } else {
          Logger.log(StrategyChatLogTag.tag, "$label [timer ${intervalSeconds}s] onResume - $delay delay 5s")

          startTimer(5)
        }
      } else {
        Logger.log(StrategyChatLogTag.tag, "$label [timer ${intervalSeconds}s] onResume - $delay delay 5s")

        startTimer(5)
      }
    }

    /**
     * Only disposes the subscription; timerRunning and deadline stay set so resumeTimer can
     * rebuild it. If the deadline has already passed, the subscription is left in place.
     */
    fun pauseTimer() {
      if (!timerRunning.get()) return

      val delay = deadline.get()
      if (delay == 0L) {
        return
      }

      if (now() < delay) {
        val remain = (delay - now())

        Logger.log(StrategyChatLogTag.tag, "$label [timer ${intervalSeconds}s] onPause - $delay remain=${remain}s")

        timerDisposable?.apply {
          if (!isDisposed) dispose()
        }
      }
    }

    /**
     * A zero or negative interval, including a missing next_interval_secs, ends the loop;
     * otherwise any armed timer is replaced by a fresh one.
     */
    @SuppressLint("CheckResult")
    fun scheduleNext() {
      if (intervalSeconds <= 0 || isCancelled()) {
        finish()
        return
      }

      Logger.log(StrategyChatLogTag.tag, "$label onNext: seconds = ${intervalSeconds}s")

      cancelTimer()

      startTimer(intervalSeconds)
    }
  }

}
