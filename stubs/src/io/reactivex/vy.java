// Stand-in: short-named MaybeObserver interface the app's code imports; it is RxJava 2's io.reactivex.MaybeObserver under another name.
package io.reactivex;

public interface vy<T> extends MaybeObserver<T> {
}
