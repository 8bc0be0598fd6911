/*
 * Keeps at most one pending delayed callback for a dialog. start first cancels any earlier timer,
 * then schedules onTrigger on the main thread after IntimatePopups.retryDelay seconds. The timer
 * is also dropped at the owner's ON_DESTROY, and cancel can be called any number of times.
 */
package app.approach

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.rx.RxExtensions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class DismissTimer {
    private var disposable: Disposable? = null

    fun cancel() {
        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
    }

    fun start(lifecycleOwner: LifecycleOwner, onTrigger: () -> Unit) {
        cancel()
        val delaySeconds = IntimatePopups.retryDelay.toLong()
        // A retryDelay of zero or less schedules nothing, so onTrigger never runs; timer errors go
        // to an empty consumer.
        if (delaySeconds > 0) {
            disposable = Single.timer(delaySeconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe({ onTrigger() }, RxExtensions.getEmptyErrorConsumer())
        }
    }
}
