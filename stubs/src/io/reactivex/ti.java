// Stand-in: short-named SingleEmitter interface the app's code imports; hands on to RxJava 2's io.reactivex.SingleEmitter.
package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

/** A SingleEmitter with the app's short name for onError. */
public interface ti<T> extends SingleEmitter<T> {

    /** onError(error). */
    default void hov(Throwable error) {
        onError(error);
    }

    /** Views a real SingleEmitter as a ti (no-op if it already is one). */
    @SuppressWarnings("unchecked")
    static <T> ti<T> of(final SingleEmitter<T> emitter) {
        if (emitter instanceof ti) {
            return (ti<T>) emitter;
        }
        return new ti<T>() {
            @Override public void onSuccess(T t) { emitter.onSuccess(t); }
            @Override public void onError(Throwable t) { emitter.onError(t); }
            @Override public void setDisposable(Disposable d) { emitter.setDisposable(d); }
            @Override public void setCancellable(Cancellable c) { emitter.setCancellable(c); }
            @Override public boolean isDisposed() { return emitter.isDisposed(); }
            @Override public boolean tryOnError(Throwable t) { return emitter.tryOnError(t); }
        };
    }
}
