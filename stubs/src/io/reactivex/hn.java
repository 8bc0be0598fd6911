// Stand-in: short-named Observable type the app's code imports; hands on to RxJava 2's io.reactivex.Observable.
package io.reactivex;

import io.reactivex.disposables.xd_2;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.concurrent.TimeUnit;

/**
 * An Observable that forwards every subscription to a wrapped RxJava Observable (or any
 * ObservableSource). The short-named members are the operators the app calls under those names.
 */
public class hn<T> extends Observable<T> implements ra<T> {

    private final ObservableSource<T> source;

    protected hn(ObservableSource<T> source) {
        this.source = source;
    }

    /** For subclasses that implement subscribeActual themselves (e.g. an event-stream source). */
    protected hn() {
        this.source = null;
    }

    /** Views any ObservableSource as an hn (no-op if it already is one). */
    @SuppressWarnings("unchecked")
    public static <T> hn<T> of(ObservableSource<T> source) {
        if (source instanceof hn) {
            return (hn<T>) source;
        }
        return new hn<T>(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    // ---- static factories ----

    /** Observable.just(item). */
    public static <T> hn<T> y1(T item) {
        return of(Observable.just(item));
    }

    /** Observable.error(error). */
    public static <T> hn<T> r0(Throwable error) {
        return of(Observable.<T>error(error));
    }

    /** Observable.empty(). */
    public static <T> hn<T> q0() {
        return of(Observable.<T>empty());
    }

    /** Observable.timer(delay, unit). */
    public static hn<Long> T4(long delay, TimeUnit unit) {
        return of(Observable.timer(delay, unit));
    }

    /** Observable.interval(initialDelay, period, unit). */
    public static hn<Long> q1(long initialDelay, long period, TimeUnit unit) {
        return of(Observable.interval(initialDelay, period, unit));
    }

    /** Observable.interval(initialDelay, period, unit, scheduler). */
    public static hn<Long> r1(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        return of(Observable.interval(initialDelay, period, unit, scheduler));
    }

    /** Observable.merge(source1, source2). */
    public static <T> hn<T> Q1(ObservableSource<? extends T> source1, ObservableSource<? extends T> source2) {
        return of(Observable.<T>merge(source1, source2));
    }

    // ---- operators ----

    /** map(mapper). */
    public final <R> hn<R> M1(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** flatMap(mapper). */
    public final <R> hn<R> x0(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** subscribeOn(scheduler). */
    public final hn<T> Q3(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** observeOn(scheduler). */
    public final hn<T> n2(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** switchIfEmpty(other): an empty stream is replaced by other. */
    public final hn<T> r2(ObservableSource<? extends T> other) {
        return of(switchIfEmpty(covariant(other)));
    }

    /** onErrorResumeNext(next): an error is replaced by next. */
    public final hn<T> v2(ObservableSource<? extends T> next) {
        return of(onErrorResumeNext(next));
    }

    /** onErrorReturn(valueSupplier). */
    public final hn<T> t2(Function<? super Throwable, ? extends T> valueSupplier) {
        return of(onErrorReturn(valueSupplier));
    }

    /** timeout(timeout, unit). */
    public final hn<T> J4(long timeout, TimeUnit unit) {
        return of(timeout(timeout, unit));
    }

    /** as(converter), e.g. with an AutoDispose converter. */
    public final <R> R nhl(ObservableConverter<T, ? extends R> converter) {
        return as(converter);
    }

    /** subscribe(onNext, onError). */
    public final xd_2 ngq(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return xd_2.of(subscribe(onNext, onError));
    }

    /** subscribe(onNext, onError, onComplete). */
    public final xd_2 pja(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        return xd_2.of(subscribe(onNext, onError, onComplete));
    }

    /** subscribe(observer). */
    public final void f3(Observer<? super T> observer) {
        subscribe(observer);
    }

    /** subscribeWith(observer). */
    public final <E extends Observer<? super T>> E apw(E observer) {
        return subscribeWith(observer);
    }

    @SuppressWarnings("unchecked")
    private static <T> ObservableSource<T> covariant(ObservableSource<? extends T> source) {
        return (ObservableSource<T>) source;
    }
}
