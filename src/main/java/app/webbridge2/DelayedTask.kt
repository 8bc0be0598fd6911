package app.webbridge2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Single-shot delayed task wrapper.
 *
 * Owners call [schedule] each time they want the task to fire after a fresh delay; calling
 * [cancel] (or [schedule] again) clears any pending fire.
 */
internal class DelayedTask(private val runnable: Runnable?) : Cancellable {

    private var disposable: Disposable? = null

    private fun onTick(t: Long?) {
        disposable = null
        runnable?.run()
    }

    private fun clearOnError(t: Throwable?) {
        disposable = null
    }

    override fun cancel() {
        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        disposable = null
    }

    fun schedule(durationSec: Int): DelayedTask {
        cancel()
        disposable = Single.timer(durationSec.toLong(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(
                { t: Long? -> onTick(t) },
                { t: Throwable? -> clearOnError(t) }
            )
        return this
    }
}
