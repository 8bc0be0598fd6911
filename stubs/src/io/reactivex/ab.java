// Stand-in: short-named SingleObserver interface the app's code imports; it is RxJava 2's io.reactivex.SingleObserver under another name.
package io.reactivex;

public interface ab<T> extends SingleObserver<T> {
}
