// Stand-in: AutoDispose's AutoDisposeConverter as returned by q5.AutoDispose / q5.mj.sjr; hands on to com.uber.autodispose.AutoDisposeConverter (AutoDispose 1.4.0), giving the q5 proxy types.
package q5;

import io.reactivex.Completable;
import io.reactivex.CompletableConverter;
import io.reactivex.Flowable;
import io.reactivex.FlowableConverter;
import io.reactivex.Maybe;
import io.reactivex.MaybeConverter;
import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.Single;
import io.reactivex.SingleConverter;
import io.reactivex.parallel.ParallelFlowable;
import io.reactivex.parallel.ParallelFlowableConverter;

/**
 * Converter for Observable/Flowable/Single/Maybe/Completable/ParallelFlowable.as(...): binds the
 * stream to the scope through real AutoDispose and returns the matching q5 proxy.
 */
public final class AutoDisposeConverter<T> implements
        ObservableConverter<T, uz<T>>,
        FlowableConverter<T, yu_2<T>>,
        MaybeConverter<T, hn<T>>,
        SingleConverter<T, r_2<T>>,
        CompletableConverter<CompletableSubscribeProxy>,
        ParallelFlowableConverter<T, ParallelFlowableSubscribeProxy<T>> {

    private final com.uber.autodispose.AutoDisposeConverter<T> delegate;

    private AutoDisposeConverter(com.uber.autodispose.AutoDisposeConverter<T> delegate) {
        this.delegate = delegate;
    }

    public static <T> AutoDisposeConverter<T> of(com.uber.autodispose.AutoDisposeConverter<T> delegate) {
        return new AutoDisposeConverter<T>(delegate);
    }

    @Override
    public uz<T> apply(Observable<T> upstream) {
        return uz.of(delegate.apply(upstream));
    }

    @Override
    public yu_2<T> apply(Flowable<T> upstream) {
        return yu_2.of(delegate.apply(upstream));
    }

    @Override
    public hn<T> apply(Maybe<T> upstream) {
        return hn.of(delegate.apply(upstream));
    }

    @Override
    public r_2<T> apply(Single<T> upstream) {
        return r_2.of(delegate.apply(upstream));
    }

    @Override
    public CompletableSubscribeProxy apply(Completable upstream) {
        return CompletableSubscribeProxy.of(delegate.apply(upstream));
    }

    @Override
    public ParallelFlowableSubscribeProxy<T> apply(ParallelFlowable<T> upstream) {
        return ParallelFlowableSubscribeProxy.of(delegate.apply(upstream));
    }
}
