// Stand-in: short-named CompletableObserver interface the app's code imports; it is RxJava 2's io.reactivex.CompletableObserver under another name.
package io.reactivex;

public interface j_2 extends CompletableObserver {
}
