package app.online

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.ti

fun <T> bindEmitter(
    source: Observable<T>,
    emitter: ti<T>
): Disposable = source.subscribeToEmitter(emitter)

/**
 * The first success or error settles the emitter; later values go to a settled emitter.
 */
fun <T> Observable<T>.subscribeToEmitter(emitter: ti<T>): Disposable =
    subscribe(
        { forwardSuccess(emitter, it) },
        { forwardError(emitter, it) }
    )

private fun <T> forwardSuccess(
    emitter: ti<T>,
    it: T
) {
    if (it != null) {
        emitter.onSuccess(it)
    } else {
        // A null value becomes an error, since the emitter takes only non-null values.
        emitter.tryOnError(NullPointerException())
    }
}

private fun forwardError(
    emitter: ti<*>,
    it: Throwable
) {
    emitter.tryOnError(it)
}
