/*
 * Broadcasts any object through one serialized subject. emit pushes values, and subscribe delivers
 * only those of the requested class, sending errors to an empty consumer. Subscribers added later
 * do not receive earlier values.
 */
package app.event.bus

import app.rx.EMPTY_ERROR_CONSUMER
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.Subject
import io.reactivex.subjects.PublishSubject

@Suppress("MemberVisibilityCanBePrivate")
class EventBus(val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()) {

    fun emit(t: Any) {
        subject.onNext(t)
    }

    fun <U> ofType(clazz: Class<U>) = subject.ofType(clazz)

    inline fun <reified T> subscribe(onNext: Consumer<in T>): Disposable {
        return ofType(T::class.java).subscribe(onNext, EMPTY_ERROR_CONSUMER)
    }
}
