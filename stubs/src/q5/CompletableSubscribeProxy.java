// Stand-in: AutoDispose's CompletableSubscribeProxy as the app's code imports it from package q5; hands on to com.uber.autodispose.CompletableSubscribeProxy (AutoDispose 1.4.0).
package q5;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.TestObserver;

/** What Completable.as(AutoDispose converter) returns: subscribe calls bound to the scope. */
public interface CompletableSubscribeProxy extends com.uber.autodispose.CompletableSubscribeProxy {

    /** Views a real CompletableSubscribeProxy as a q5 one (no-op if it already is one). */
    static CompletableSubscribeProxy of(final com.uber.autodispose.CompletableSubscribeProxy proxy) {
        if (proxy instanceof CompletableSubscribeProxy) {
            return (CompletableSubscribeProxy) proxy;
        }
        return new CompletableSubscribeProxy() {
            @Override public Disposable subscribe() { return proxy.subscribe(); }
            @Override public Disposable subscribe(Action onComplete) { return proxy.subscribe(onComplete); }
            @Override public Disposable subscribe(Action onComplete, Consumer<? super Throwable> onError) {
                return proxy.subscribe(onComplete, onError);
            }
            @Override public void subscribe(CompletableObserver observer) { proxy.subscribe(observer); }
            @Override public <E extends CompletableObserver> E subscribeWith(E observer) { return proxy.subscribeWith(observer); }
            @Override public TestObserver<Void> test() { return proxy.test(); }
            @Override public TestObserver<Void> test(boolean dispose) { return proxy.test(dispose); }
        };
    }
}
