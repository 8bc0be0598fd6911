// Stand-in: short-named Subject type the app's code imports; hands on to RxJava 2's io.reactivex.subjects.Subject.
package io.reactivex.subjects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.xd_2;
import io.reactivex.functions.Consumer;

/**
 * A Subject that forwards everything to a wrapped RxJava Subject. The short-named member is the
 * call the app makes under that name.
 */
public class zb<T> extends Subject<T> {

    private final Subject<T> delegate;

    protected zb(Subject<T> delegate) {
        this.delegate = delegate;
    }

    /** Views a real Subject as a zb (no-op if it already is one). */
    public static <T> zb<T> of(Subject<T> subject) {
        if (subject instanceof zb) {
            return (zb<T>) subject;
        }
        return new zb<T>(subject);
    }

    /** subscribe(onNext, onError). */
    public final xd_2 ngq(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return xd_2.of(subscribe(onNext, onError));
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        delegate.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        delegate.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        delegate.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        delegate.onError(e);
    }

    @Override
    public void onComplete() {
        delegate.onComplete();
    }

    @Override
    public boolean hasObservers() {
        return delegate.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return delegate.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return delegate.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return delegate.getThrowable();
    }
}
