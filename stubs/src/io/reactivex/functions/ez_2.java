// Stand-in: short-named Consumer interface the app's code imports; it is RxJava 2's io.reactivex.functions.Consumer under another name.
package io.reactivex.functions;

public interface ez_2<T> extends Consumer<T> {
}
