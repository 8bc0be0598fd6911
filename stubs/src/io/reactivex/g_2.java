// Stand-in: short-named SingleSource interface the app's code imports; it is RxJava 2's io.reactivex.SingleSource under another name.
package io.reactivex;

/** A SingleSource; jg_2 implements it, so jg_2 values can be returned where g_2 is declared. */
public interface g_2<T> extends SingleSource<T> {
}
