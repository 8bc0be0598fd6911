/*
 * Waits for a result after a start event and hands it to queued callbacks. startTimeout arms a
 * main-thread timer that reports false after the given seconds. notifyResult cancels any pending
 * timer, passes the result to every callback in insertion order, then empties the list. Callers
 * add callbacks to the public list before a result arrives.
 */
package game.ludo

import androidx.core.util.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import logging.Logger

class EventTimeoutTracker(
    var startEvent: String,
    var resultEvent: String
) {

    private var timeoutDisposable: Disposable? = null
    var callbacks: MutableList<Consumer<Boolean>> = ArrayList()

    fun startTimeout(seconds: Int) {
        timeoutDisposable = Single.timer(seconds.toLong(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(
                { tick: Long? ->
                    this.timeoutDisposable = null
                    notifyResult(false)
                    Logger.warn(TAG, "onTimeout $startEvent")
                }
            ) { error: Throwable? ->
                this.timeoutDisposable = null
                Logger.warn(TAG, "onTimeout $startEvent")
                notifyResult(false)
            }
    }

    fun notifyResult(isSuccess: Boolean) {
        if (timeoutDisposable != null) {
            val disposable = timeoutDisposable
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
            timeoutDisposable = null
        }
        for (callback in callbacks) {
            callback.accept(isSuccess)
        }
        // Each registered callback fires at most once; a second notifyResult reaches only
        // callbacks added after the first.
        callbacks.clear()
    }


}
