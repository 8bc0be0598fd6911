/*
 * Connects an Observable to a SingleEmitter by passing each item to onSuccess and any error to
 * tryOnError; bindEmitter is a plain-function form of the extension.
 */
package app.online

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.SingleEmitter

fun <T> bindEmitter(
    source: Observable<T>,
    emitter: SingleEmitter<T>
): Disposable = source.subscribeToEmitter(emitter)

fun <T> Observable<T>.subscribeToEmitter(emitter: SingleEmitter<T>): Disposable =
    subscribe(
        { forwardSuccess(emitter, it) },
        { forwardError(emitter, it) }
    )

private fun <T> forwardSuccess(
    emitter: SingleEmitter<T>,
    it: T
) {
    // A null item cannot go to onSuccess, so it is reported as a NullPointerException error
    // instead.
    if (it != null) {
        emitter.onSuccess(it)
    } else {
        emitter.tryOnError(NullPointerException())
    }
}

private fun forwardError(
    emitter: SingleEmitter<*>,
    it: Throwable
) {
    emitter.tryOnError(it)
}
