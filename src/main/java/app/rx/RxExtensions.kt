/*
 * Extension helpers for RxJava streams: lifecycle-bound cutoffs for Observables, shorthands for
 * subscribing on io and observing on the Android main thread, and fire-and-forget subscriptions
 * whose errors a shared no-op consumer swallows.
 */
package app.rx

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.soldavik.android.library.reactivex.RxLifecycleTakeUntilStopPredicate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable

/**
 * Passing this no-op as onError keeps RxJava from routing the error to its global error handler,
 * so failures disappear silently.
 */
val EMPTY_ERROR_CONSUMER: (Throwable) -> Unit = { it: Throwable -> }

/**
 * A null owner returns the stream unchanged, so it runs until it completes or is disposed;
 * otherwise takeUntil cuts it using a predicate built from the owner.
 */
fun <T : Any> Observable<T>.takeUntilLifecycleStop(lifecycleOwner: LifecycleOwner?): Observable<T> =
    if (lifecycleOwner == null) this else this.takeUntil(RxLifecycleTakeUntilStopPredicate<T>(lifecycleOwner))


/**
 * Non-null counterparts of takeUntilLifecycleStop for a fragment or an activity.
 */
fun <T : Any> Observable<T>.takeUntilFragmentStop(fragment: Fragment): Observable<T> =
    this.takeUntil(RxLifecycleTakeUntilStopPredicate<T>(fragment))

fun <T : Any> Observable<T>.takeUntilActivityStop(activity: ComponentActivity): Observable<T> =
    this.takeUntil(RxLifecycleTakeUntilStopPredicate<T>(activity))

fun <T : Any> Single<T>.observeSingleOnMainThread(): Single<T> =
    this.observeOn(AndroidSchedulers.mainThread())

/**
 * These helpers use RxJava's Schedulers.io(), not the fixed pool from AppSchedulers.
 */
fun <T : Any> Single<T>.subscribeSingleOnIo(): Single<T> =
    this.subscribeOn(Schedulers.io())

/**
 * Subscribes at once and discards both value and error; the returned Disposable is the only way to
 * cancel.
 */
fun <T : Any> Single<T>.subscribeIoIgnoringErrors(): Disposable = subscribeOn(Schedulers.io())
    .subscribe({ /* ignored */ }, EMPTY_ERROR_CONSUMER)

/**
 * Same effect as observeSingleOnMainThread.
 */
fun <T : Any> Single<T>.observeSingleOnMain(): Single<T> =
    this.observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Flowable<T>.observeObservableOnMainThread(): Flowable<T> =
    this.observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Flowable<T>.subscribeObservableOnIo(): Flowable<T> =
    this.subscribeOn(Schedulers.io())

/**
 * Same fire-and-forget pattern as the Single variant: work on io, every outcome ignored.
 */
fun <T : Any> Flowable<T>.subscribeObservableIoIgnoringErrors(): Disposable =
    subscribeOn(Schedulers.io())
        .subscribe({ /* ignored */ }, EMPTY_ERROR_CONSUMER)

fun <T : Any> Observable<T>.observeFlowableOnMainThread(): Observable<T> =
    this.observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Observable<T>.subscribeFlowableOnIo(): Observable<T> =
    this.subscribeOn(Schedulers.io())

/**
 * Observable form of the same fire-and-forget subscription.
 */
fun <T : Any> Observable<T>.subscribeFlowableIoIgnoringErrors(): Disposable =
    subscribeOn(Schedulers.io())
        .subscribe({ /* ignored */ }, EMPTY_ERROR_CONSUMER)

fun <T : Any> Observable<T>.observeFlowableOnMain(): Observable<T> =
    this.observeOn(AndroidSchedulers.mainThread())

/**
 * Same effect as observeObservableOnMainThread.
 */
fun <T : Any> Flowable<T>.observeObservableOnMain(): Flowable<T> =
    this.observeOn(AndroidSchedulers.mainThread())
