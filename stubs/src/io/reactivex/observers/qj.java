// Stand-in: short-named DisposableObserver base class the app's code imports; it is RxJava 2's io.reactivex.observers.DisposableObserver under another name.
package io.reactivex.observers;

/** Subclasses implement onNext, onError and onComplete as with DisposableObserver. */
public abstract class qj<T> extends DisposableObserver<T> {
}
