// Stand-in: short-named Observer interface the app's code imports; it is RxJava 2's io.reactivex.Observer under another name.
package io.reactivex;

public interface ed<T> extends Observer<T> {
}
