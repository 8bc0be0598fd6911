/*
 * Turns a stream of id-keyed maps into one Single result. The first non-empty map received is
 * copied into collected and emitted at once, while an error or completion emits whatever was
 * collected, even an empty map.
 */
package app.online

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.SingleEmitter

class ProfileMapObserver<DATA>(
   val emitter: SingleEmitter<Map<String, DATA>>
) : Observer<Map<String, DATA>> {

    val collected = mutableMapOf<String, DATA>()

    /**
     * Only the first non-empty map is kept: an empty map leaves collected empty so a later map can
     * fill it, and once it holds entries, later maps are ignored.
     */
    private fun mergeIfEmpty(it: Map<String, DATA>) {
        if (collected.isEmpty()) {
            collected.putAll(it)
        }
    }

    private fun emitIfAvailable() {
        if (collected.isNotEmpty() && !emitter.isDisposed()) {
            emitter.onSuccess(collected.toMap())
        }
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(it: Map<String, DATA>) {
        mergeIfEmpty(it)
        emitIfAvailable()
    }

    override fun onError(e: Throwable) {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(collected.toMap())
        }
    }

    override fun onComplete() {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(collected.toMap())
        }
    }
}
