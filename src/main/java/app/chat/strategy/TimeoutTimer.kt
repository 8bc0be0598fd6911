/*
 * Runs a fixed 60-second countdown that calls onTimer with itself on expiry unless cancel came
 * first. start always restarts the countdown, while startIfIdle starts one only when none is
 * pending and the timer is not cancelled. cancel is permanent, since nothing clears the cancelled
 * flag.
 */
package app.chat.strategy

import io.reactivex.disposables.Disposable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class TimeoutTimer(
  val onTimer: (TimeoutTimer) -> Unit
) {

  private val pending = AtomicBoolean(false)
  private val cancelled = AtomicBoolean(false)

  private var timeoutDisposable: Disposable? = null

  fun isPending() = pending.get()

  fun isCancelled() = cancelled.get()

  fun start() {
    timeoutDisposable?.apply {
      if (!isDisposed) {
        dispose()
      }
    }

    pending.set(true)

    // No scheduler is given, so RxJava's computation scheduler runs onTimer, not the main thread.
    timeoutDisposable = Single.timer(60L, TimeUnit.SECONDS)
      .subscribe({
        if (!isCancelled()) {
          pending.set(false)

          onTimer(this)
        }
      }, {
        pending.set(false)
      })
  }

  fun cancel() {
    disposeTimer()

    cancelled.set(true)
  }

  private fun disposeTimer() {
    timeoutDisposable?.apply {
      if (!isDisposed) {
        dispose()
      }
    }
  }

  fun startIfIdle() {
    if (!isPending() && !isCancelled()) {
      start()
    }
  }
}
