/*
 * Extension functions that tie RxJava 2 subscriptions to a View's lifetime through AutoDispose.
 * Each autoDispose overload converts the stream with `as` and AutoDispose.autoDisposable, using
 * the ScopeProvider from View.scope(), and returns a subscribe proxy. Nothing is subscribed until
 * a subscribe method on that proxy is called. The autoDisposable overloads are deprecated at ERROR
 * level, so calls to them no longer compile, and they only forward to autoDispose(view).
 */
package autodispose

import android.view.View
import io.reactivex.Completable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.Maybe
import io.reactivex.parallel.ParallelFlowable
import io.reactivex.Flowable
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.ParallelFlowableSubscribeProxy
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.android.ViewScopeProvider

/**
 * Same as autoDispose(view) for Flowable; ReplaceWith lets the IDE rewrite old call sites.
 */
@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`", level = DeprecationLevel.ERROR, replaceWith = ReplaceWith(
        "autoDispose(view)"
    )
)
inline fun <reified T> Flowable<T>.autoDisposable(
    view: View
):
        FlowableSubscribeProxy<T> {

    return this.autoDispose(view)
}

@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`", level = DeprecationLevel.ERROR, replaceWith = ReplaceWith(
        "autoDispose(view)"
    )
)
/**
 * Completable has no element type, so this overload has no type parameter.
 */
inline fun Completable.autoDisposable(
    view: View

): CompletableSubscribeProxy {
    return this.autoDispose(view)
}

@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`", level = DeprecationLevel.ERROR, replaceWith = ReplaceWith(
        "autoDispose(view)"
    )
)
/**
 * T is bounded by Any, matching the non-null bound of the Observable overload it forwards to.
 */
inline fun <reified T : Any> Observable<T>.autoDisposable(
    view: View
): ObservableSubscribeProxy<T> {
    return this.autoDispose(view)
}

@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`", level = DeprecationLevel.ERROR, replaceWith = ReplaceWith(
        "autoDispose(view)"
    )
)
inline fun <reified T : Any> Maybe<T>.autoDisposable(
    view: View
): com.uber.autodispose.MaybeSubscribeProxy<T> {

    return this.autoDispose(view)


}

@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`", level = DeprecationLevel.ERROR, replaceWith = ReplaceWith(
        "autoDispose(view)"
    )
)
inline fun <reified T> Single<T>.autoDisposable(
    view: View
): SingleSubscribeProxy<T> {
    return this.autoDispose(view)
}

@CheckReturnValue
@Deprecated(
    message = "Renamed to `autoDispose()`", level = DeprecationLevel.ERROR, replaceWith = ReplaceWith(
        "autoDispose(view)"
    )
)
inline fun <reified T> ParallelFlowable<T>.autoDisposable(
    view: View
): ParallelFlowableSubscribeProxy<T> {
    return this.autoDispose(view)
}

/**
 * Builds a lambda ScopeProvider that asks the view's provider for a fresh scope at each
 * subscription; that scope ends when the view detaches from its window.
 */
@CheckReturnValue
fun View.scope(): ScopeProvider {
    // ViewScopeProvider.from gives AutoDispose's own ScopeProvider; com.uber.autodispose.ScopeProvider wraps its scope
    val viewScope = ViewScopeProvider.from(this)
    return ScopeProvider { viewScope.requestScope() }
}

// 绑定view 的生命周期
@CheckReturnValue
fun Completable.autoDispose(
    view: View
): CompletableSubscribeProxy {
    // Binds the subscription to the view: it is disposed when the scope from
    // view.scope() ends. (a Completable carries no item type, so T is named)
    return this.`as`(AutoDispose.autoDisposable<Any>(view.scope()))
}

/**
 * T is non-null bounded here, unlike the Flowable, Maybe, Single and ParallelFlowable overloads.
 */
@CheckReturnValue
inline fun <reified T : Any> Observable<T>.autoDispose(
    view: View
): ObservableSubscribeProxy<T> {
    return this.`as`(AutoDispose.autoDisposable(view.scope()))
}

@CheckReturnValue
inline fun <reified T> Flowable<T>.autoDispose(
    view: View
): FlowableSubscribeProxy<T> {

    return this.`as`(AutoDispose.autoDisposable(view.scope()))
}

/**
 * Calls `as` on the implicit receiver; the type argument of autoDisposable is inferred from the
 * return type.
 */
@CheckReturnValue
inline fun <reified T> Maybe<T>.autoDispose(
    view: View
): com.uber.autodispose.MaybeSubscribeProxy<T> {
    return `as`(AutoDispose.autoDisposable(view.scope()))
}

@CheckReturnValue
inline fun <reified T> Single<T>.autoDispose(
    view: View
): SingleSubscribeProxy<T> {
    return `as`(AutoDispose.autoDisposable(view.scope()))
}

/**
 * The parallel proxy subscribes with an array of subscribers, one per rail.
 */
@CheckReturnValue
inline fun <reified T> ParallelFlowable<T>.autoDispose(
    view: View
): ParallelFlowableSubscribeProxy<T> {
    return `as`(AutoDispose.autoDisposable(view.scope()))
}
