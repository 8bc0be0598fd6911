package app.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.Subject
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.JvmStatic

/**
 * Lightweight global event bus built on RxJava 2.
 */
open class RxBus(
    val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized(),
) {

    /**
     * Post an event to all active subscribers of its type.
     */
    fun <T : Any> post(event: T) {
        // The serialized subject lets post be called from any thread. Events posted while no
        // subscriber is attached are not replayed later.
        subject.onNext(event)
    }

    /**
     * Runs on the main thread by default. Errors are swallowed, and the caller must dispose the
     * returned Disposable itself.
     */
    inline fun <reified T : Any> subscribe(
        consumer: Consumer<T>,
        scheduler: Scheduler = AndroidSchedulers.mainThread(),
    ): Disposable = ofType(T::class.java)
        .observeOn(scheduler)
        .subscribe(consumer, EMPTY_ERROR_CONSUMER)

    /**
     * Convenience method that binds the subscription to the lifecycle so that it is automatically disposed
     * when the [lifecycleOwner] reaches [Lifecycle.Event.ON_DESTROY]
     */
    inline fun <reified T : Any> subscribeWithLifecycle(
        consumer: Consumer<T>,
        lifecycleOwner: LifecycleOwner,
        scheduler: Scheduler = AndroidSchedulers.mainThread(),
    ): Disposable = ofType(T::class.java)
        .observeOn(scheduler)
        .`as`(
            com.uber.autodispose.AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(
                    lifecycleOwner.lifecycle, Lifecycle.Event.ON_DESTROY
                )
            )
        ).subscribe(consumer, EMPTY_ERROR_CONSUMER)

    /**
     * Filters by runtime class, so a subscriber also receives subclasses of clazz.
     */
    fun <U> ofType(clazz: Class<U>): Observable<U> =
        subject.ofType(clazz)

    companion object {

        // Always returns the same DefaultRxBus object, for Java callers.
        @JvmStatic
        fun getInstance(): RxBus = DefaultRxBus
    }
}
