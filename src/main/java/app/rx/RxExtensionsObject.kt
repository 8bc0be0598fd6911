package app.rx

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** The stream helpers of RxExtensions.kt/RxHelpers.kt, called as RxExtensions.x(stream). */
object RxExtensions {
    @JvmField
    val EMPTY_ERROR_CONSUMER: Consumer<Throwable> = app.rx.emptyErrorConsumer

    val emptyErrorConsumer: Consumer<Throwable>
        @JvmName("emptyErrorConsumerValue") get() = app.rx.emptyErrorConsumer

    @JvmStatic
    fun getEmptyErrorConsumer(): Consumer<Throwable> = app.rx.emptyErrorConsumer

    @JvmStatic fun <T : Any> observeFlowableOnMain(source: Observable<T>): Observable<T> = source.observeOnMain()
    @JvmStatic fun <T : Any> observeFlowableOnMainThread(source: Observable<T>): Observable<T> = source.observeOnMain()
    @JvmStatic fun <T : Any> observeObservableOnMain(source: Observable<T>): Observable<T> = source.observeOnMain()

    @JvmStatic fun <T : Any> applySchedulers(source: Observable<T>): Observable<T> = source.applySchedulers()
    @JvmStatic fun <T : Any> applySchedulers(source: Single<T>): Single<T> = source.applySchedulers()

    @JvmStatic fun <T : Any> subscribeOnIo(source: Observable<T>): Observable<T> = source.subscribeOnIo()
    @JvmStatic fun <T : Any> subscribeSingleOnIo(source: Single<T>): Single<T> = source.subscribeOnIo()

    @JvmStatic fun <T : Any> subscribeFlowableIoIgnoringErrors(source: Observable<T>): Disposable =
        source.subscribeFlowableIoIgnoringErrors()
    @JvmStatic fun <T : Any> subscribeFlowableIoIgnoringErrors(source: Single<T>): Disposable =
        source.subscribeBackgroundIgnoringErrors()
}
