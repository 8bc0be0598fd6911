// Stand-in: short-named Maybe type the app's code imports; hands on to RxJava 2's io.reactivex.Maybe.
package io.reactivex;

/**
 * A Maybe that forwards every subscription to a wrapped RxJava Maybe (or any MaybeSource). The
 * short-named member is the operator the app calls under that name.
 */
public class ol<T> extends Maybe<T> {

    private final MaybeSource<T> source;

    protected ol(MaybeSource<T> source) {
        this.source = source;
    }

    /** Views any MaybeSource as an ol (no-op if it already is one). */
    @SuppressWarnings("unchecked")
    public static <T> ol<T> of(MaybeSource<T> source) {
        if (source instanceof ol) {
            return (ol<T>) source;
        }
        return new ol<T>(source);
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(observer);
    }

    /** as(converter), e.g. with an AutoDispose converter. */
    public final <R> R xfk(MaybeConverter<T, ? extends R> converter) {
        return as(converter);
    }
}
