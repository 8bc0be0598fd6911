// Stand-in: short-named Flowable type the app's code imports; hands on to RxJava 2's io.reactivex.Flowable.
package io.reactivex;

import io.reactivex.disposables.xd_2;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * A Flowable that forwards every subscription to a wrapped RxJava Flowable (or any Publisher).
 * The short-named members are the operators the app calls under those names.
 */
public class wv<T> extends Flowable<T> {

    private final Publisher<T> source;

    protected wv(Publisher<T> source) {
        this.source = source;
    }

    /** Views any Publisher as a wv (no-op if it already is one). */
    @SuppressWarnings("unchecked")
    public static <T> wv<T> of(Publisher<T> source) {
        if (source instanceof wv) {
            return (wv<T>) source;
        }
        return new wv<T>(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }

    /** as(converter), e.g. with an AutoDispose converter. */
    public final <R> R mfi(FlowableConverter<T, ? extends R> converter) {
        return as(converter);
    }

    /** subscribe(onNext, onError, onComplete). */
    public final xd_2 pja(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        return xd_2.of(subscribe(onNext, onError, onComplete));
    }
}
