// Stand-in: short-named Disposable interface the app's code imports; hands on to RxJava 2's io.reactivex.disposables.Disposable.
package io.reactivex.disposables;

public interface xd_2 extends Disposable {

    /** Views a real Disposable as an xd_2 (no-op if it already is one). */
    static xd_2 of(final Disposable disposable) {
        if (disposable instanceof xd_2) {
            return (xd_2) disposable;
        }
        return new xd_2() {
            @Override public void dispose() { disposable.dispose(); }
            @Override public boolean isDisposed() { return disposable.isDisposed(); }
        };
    }
}
