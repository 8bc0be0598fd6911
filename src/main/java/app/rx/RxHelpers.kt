package app.rx

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import logging.Logger

// Scheduler and subscription helpers. Each keeps the receiver's type (an Observable stays an Observable, a Single a Single).

/** An error consumer that drops the error, for fire-and-forget subscriptions. */
val emptyErrorConsumer: Consumer<Throwable> = Consumer { }
    @JvmName("emptyErrorConsumerValue") get

fun getEmptyErrorConsumer(): Consumer<Throwable> = emptyErrorConsumer

/** An error consumer that logs the error. */
fun defaultErrorHandler(): Consumer<Throwable> = Consumer { Logger.e("Rx", it) }

fun <T : Any> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
fun <T : Any> Single<T>.observeOnMain(): Single<T> = observeOn(AndroidSchedulers.mainThread())
fun <T : Any> Flowable<T>.observeOnMain(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())
fun <T : Any> Maybe<T>.observeOnMain(): Maybe<T> = observeOn(AndroidSchedulers.mainThread())
fun Completable.observeOnMain(): Completable = observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Observable<T>.observeMain(): Observable<T> = observeOnMain()
fun <T : Any> Single<T>.observeMain(): Single<T> = observeOnMain()

fun <T : Any> Observable<T>.observeOnMainThread(): Observable<T> = observeOnMain()
fun <T : Any> Single<T>.observeOnMainThread(): Single<T> = observeOnMain()

@JvmName("observeFlowableOnMainOf")
fun <T : Any> observeFlowableOnMain(source: Observable<T>): Observable<T> = source.observeOnMain()

fun <T : Any> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(Schedulers.io())
fun <T : Any> Single<T>.subscribeOnIo(): Single<T> = subscribeOn(Schedulers.io())

fun <T : Any> Observable<T>.subscribeOnMainThread(): Observable<T> = subscribeOn(AndroidSchedulers.mainThread())
fun <T : Any> Single<T>.subscribeOnMainThread(): Single<T> = subscribeOn(AndroidSchedulers.mainThread())

/** Work on io, results on the main thread. */
fun <T : Any> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
fun <T : Any> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Work and results both on io. */
fun <T : Any> Observable<T>.applyIoScheduler(): Observable<T> = subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
fun <T : Any> Single<T>.applyIoScheduler(): Single<T> = subscribeOn(Schedulers.io()).observeOn(Schedulers.io())

/** Subscribes for the side effects only; values and errors are dropped. */
fun <T : Any> Observable<T>.subscribeQuietly(): Disposable = subscribe({ }, emptyErrorConsumer)
fun <T : Any> Single<T>.subscribeQuietly(): Disposable = subscribe({ }, emptyErrorConsumer)
fun <T : Any> Flowable<T>.subscribeQuietly(): Disposable = subscribe({ }, emptyErrorConsumer)
fun <T : Any> Maybe<T>.subscribeQuietly(): Disposable = subscribe({ }, emptyErrorConsumer)
fun Completable.subscribeQuietly(): Disposable = subscribe({ }, emptyErrorConsumer)

fun <T : Any> Observable<T>.subscribeIgnoreErrors(): Disposable = subscribeQuietly()
fun <T : Any> Single<T>.subscribeIgnoreErrors(): Disposable = subscribeQuietly()

/** Subscribes on io for the side effects only. */
fun <T : Any> Observable<T>.subscribeBackgroundIgnoringErrors(): Disposable = subscribeOn(Schedulers.io()).subscribeQuietly()
fun <T : Any> Single<T>.subscribeBackgroundIgnoringErrors(): Disposable = subscribeOn(Schedulers.io()).subscribeQuietly()
fun <T : Any> Observable<T>.subscribeIoIgnoringErrors(): Disposable = subscribeBackgroundIgnoringErrors()
