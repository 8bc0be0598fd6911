package app.rx

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.soldavik.android.library.reactivex.RxLifecycleTakeUntilStopPredicate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.jg_2
import io.reactivex.schedulers.Schedulers
import io.reactivex.wv

/**
 * Swallows errors so that fire-and-forget subscriptions never reach RxJava's global error handler.
 */
val EMPTY_ERROR_CONSUMER: (Throwable) -> Unit = { it: Throwable -> }

/**
 * A null owner returns the stream unchanged, with no lifecycle bound.
 */
fun <T : Any> Observable<T>.takeUntilLifecycleStop(lifecycleOwner: LifecycleOwner?): Observable<T> =
    if (lifecycleOwner == null) this else this.takeUntil(RxLifecycleTakeUntilStopPredicate<T>(lifecycleOwner))


fun <T : Any> Observable<T>.takeUntilFragmentStop(fragment: Fragment): Observable<T> =
    this.takeUntil(RxLifecycleTakeUntilStopPredicate<T>(fragment))

fun <T : Any> Observable<T>.takeUntilActivityStop(activity: ComponentActivity): Observable<T> =
    this.takeUntil(RxLifecycleTakeUntilStopPredicate<T>(activity))

fun <T : Any> jg_2<T>.observeSingleOnMainThread(): jg_2<T> =
    jg_2.of(this.observeOn(AndroidSchedulers.mainThread()))

fun <T : Any> jg_2<T>.subscribeSingleOnIo(): jg_2<T> =
    jg_2.of(this.subscribeOn(Schedulers.io()))

/**
 * Results and errors are both discarded; only the returned Disposable can stop the work.
 */
fun <T : Any> jg_2<T>.subscribeIoIgnoringErrors(): Disposable = subscribeOn(Schedulers.io())
    .subscribe({ /* ignored */ }, EMPTY_ERROR_CONSUMER)

fun <T : Any> jg_2<T>.observeSingleOnMain(): jg_2<T> =
    jg_2.of(this.observeOn(AndroidSchedulers.mainThread()))

fun <T : Any> wv<T>.observeObservableOnMainThread(): wv<T> =
    wv.of(this.observeOn(AndroidSchedulers.mainThread()))

fun <T : Any> wv<T>.subscribeObservableOnIo(): wv<T> =
    wv.of(this.subscribeOn(Schedulers.io()))

/**
 * Same fire-and-forget pattern as the jg_2 variant: work on io, every outcome ignored.
 */
fun <T : Any> wv<T>.subscribeObservableIoIgnoringErrors(): Disposable =
    subscribeOn(Schedulers.io())
        .subscribe({ /* ignored */ }, EMPTY_ERROR_CONSUMER)

fun <T : Any> Observable<T>.observeFlowableOnMainThread(): Observable<T> =
    this.observeOn(AndroidSchedulers.mainThread())

fun <T : Any> Observable<T>.subscribeFlowableOnIo(): Observable<T> =
    this.subscribeOn(Schedulers.io())

/**
 * Although the names say Flowable, these helpers take and return Observable.
 */
fun <T : Any> Observable<T>.subscribeFlowableIoIgnoringErrors(): Disposable =
    subscribeOn(Schedulers.io())
        .subscribe({ /* ignored */ }, EMPTY_ERROR_CONSUMER)

fun <T : Any> Observable<T>.observeFlowableOnMain(): Observable<T> =
    this.observeOn(AndroidSchedulers.mainThread())

fun <T : Any> wv<T>.observeObservableOnMain(): wv<T> =
    wv.of(this.observeOn(AndroidSchedulers.mainThread()))
