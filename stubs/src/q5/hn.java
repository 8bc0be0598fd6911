// Stand-in: short-named MaybeSubscribeProxy the app's code imports from package q5; hands on to com.uber.autodispose.MaybeSubscribeProxy (AutoDispose 1.4.0).
package q5;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.TestObserver;
import com.uber.autodispose.MaybeSubscribeProxy;

/** What Maybe.as(AutoDispose converter) returns: subscribe calls bound to the scope. */
public interface hn<T> extends MaybeSubscribeProxy<T> {

    /** Views a real MaybeSubscribeProxy as a q5.hn (no-op if it already is one). */
    @SuppressWarnings("unchecked")
    static <T> hn<T> of(final MaybeSubscribeProxy<T> proxy) {
        if (proxy instanceof hn) {
            return (hn<T>) proxy;
        }
        return new hn<T>() {
            @Override public Disposable subscribe() { return proxy.subscribe(); }
            @Override public Disposable subscribe(Consumer<? super T> onSuccess) { return proxy.subscribe(onSuccess); }
            @Override public Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
                return proxy.subscribe(onSuccess, onError);
            }
            @Override public Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError,
                    Action onComplete) {
                return proxy.subscribe(onSuccess, onError, onComplete);
            }
            @Override public void subscribe(MaybeObserver<? super T> observer) { proxy.subscribe(observer); }
            @Override public <E extends MaybeObserver<? super T>> E subscribeWith(E observer) { return proxy.subscribeWith(observer); }
            @Override public TestObserver<T> test() { return proxy.test(); }
            @Override public TestObserver<T> test(boolean dispose) { return proxy.test(dispose); }
        };
    }
}
