// Stand-in: short-named Single type the app's code imports; hands on to RxJava 2's io.reactivex.Single.
package io.reactivex;

import io.reactivex.disposables.xd_2;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.concurrent.TimeUnit;

/**
 * A Single that forwards every subscription to a wrapped RxJava Single (or any SingleSource). The
 * short-named members are the operators the app calls under those names.
 */
public class jg_2<T> extends Single<T> implements g_2<T> {

    private final SingleSource<T> source;

    protected jg_2(SingleSource<T> source) {
        this.source = source;
    }

    /** Views any SingleSource as a jg_2 (no-op if it already is one). */
    @SuppressWarnings("unchecked")
    public static <T> jg_2<T> of(SingleSource<T> source) {
        if (source instanceof jg_2) {
            return (jg_2<T>) source;
        }
        return new jg_2<T>(source);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }

    // ---- static factories ----

    /** Single.just(item). */
    public static <T> jg_2<T> mjf(T item) {
        return of(Single.just(item));
    }

    /** Single.error(error). */
    public static <T> jg_2<T> orf(Throwable error) {
        return of(Single.<T>error(error));
    }

    /** Single.create(source); the callback gets the emitter as a ti. */
    public static <T> jg_2<T> xfm(f_2<T> source) {
        return of(Single.create(source));
    }

    /**
     * Single.create(source) for callbacks written against ti; a more specific overload of the
     * inherited Single.create(SingleOnSubscribe).
     */
    public static <T> jg_2<T> create(f_2<T> source) {
        return xfm(source);
    }

    /** Single.merge(sources): every success, in arrival order, as a Flowable. */
    public static <T> wv<T> kmn(Iterable<? extends SingleSource<? extends T>> sources) {
        return wv.of(Single.merge(sources));
    }

    /** Single.timer(delay, unit). */
    public static jg_2<Long> t(long delay, TimeUnit unit) {
        return of(Single.timer(delay, unit));
    }

    /** Single.timer(delay, unit, scheduler). */
    public static jg_2<Long> u(long delay, TimeUnit unit, Scheduler scheduler) {
        return of(Single.timer(delay, unit, scheduler));
    }

    // ---- operators ----

    /** toObservable(). */
    public final hn<T> A() {
        return hn.of(toObservable());
    }

    /** subscribeOn(scheduler). */
    public final jg_2<T> k(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** observeOn(scheduler). */
    public final jg_2<T> jek(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** map(mapper). */
    public final <R> jg_2<R> afz(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** flatMap(mapper). */
    public final <R> jg_2<R> bzz(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** onErrorReturn(resumeFunction). */
    public final jg_2<T> fih(Function<Throwable, ? extends T> resumeFunction) {
        return of(onErrorReturn(resumeFunction));
    }

    /** onErrorResumeNext(resumeSingleInCaseOfError). */
    public final jg_2<T> jkq(SingleSource<? extends T> resumeSingleInCaseOfError) {
        return of(onErrorResumeNext(Single.wrap(resumeSingleInCaseOfError)));
    }

    /** timeout(timeout, unit). */
    public final jg_2<T> o(long timeout, TimeUnit unit) {
        return of(timeout(timeout, unit));
    }

    /** as(converter), e.g. with an AutoDispose converter. */
    public final <R> R epk(SingleConverter<T, ? extends R> converter) {
        return as(converter);
    }

    /** subscribe(onSuccess, onError). */
    public final xd_2 ngq(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return xd_2.of(subscribe(onSuccess, onError));
    }

    /** subscribe(onCallback): one callback for both the value and the error. */
    public final xd_2 apw(BiConsumer<? super T, ? super Throwable> onCallback) {
        return xd_2.of(subscribe(onCallback));
    }
}
