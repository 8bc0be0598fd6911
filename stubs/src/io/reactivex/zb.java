// Stand-in: short-named CompletableSource interface the app's code imports (scope providers' requestScope()); it is RxJava 2's io.reactivex.CompletableSource under another name.
package io.reactivex;

public interface zb extends CompletableSource {
}
