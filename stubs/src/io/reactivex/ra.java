// Stand-in: short-named ObservableSource interface the app's code imports; it is RxJava 2's io.reactivex.ObservableSource under another name.
package io.reactivex;

/** An ObservableSource; hn implements it, so hn values can be returned where ra is declared. */
public interface ra<T> extends ObservableSource<T> {
}
