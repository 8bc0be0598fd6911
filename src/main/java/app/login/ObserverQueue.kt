/*
 * Holds waiting SingleEmitters and settles all of them with one value or one error. succeed and
 * fail copy the list and clear it before emitting, so each emitter gets at most one result.
 * Disposed emitters are removed without being called. The completed flag is separate state that
 * succeed and fail never change.
 */
package app.login

import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean

class ObserverQueue<T : Any> {

    val observers: MutableList<SingleEmitter<T>> = mutableListOf()
    private val completed = AtomicBoolean(false)

    fun isCompleted() = completed.get()
    fun setCompleted(value: Boolean) {
        completed.set(value)
    }

    fun succeed(t: T) {
        if (observers.isEmpty()) {
            return
        }
        val items = observers.toList()
        observers.clear()
        for (it in items) {
            if (!it.isDisposed) {
                it.onSuccess(t)
            }
        }
    }

    fun fail(t: Throwable) {
        if (observers.isEmpty()) {
            return
        }
        val items = observers.toList()
        observers.clear()
        for (it in items) {
            if (!it.isDisposed) {
                it.onError(t)
            }
        }
    }
}
