// Stand-in: short-named SingleSubscribeProxy the app's code imports from package q5; hands on to com.uber.autodispose.SingleSubscribeProxy (AutoDispose 1.4.0).
package q5;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.TestObserver;
import com.uber.autodispose.SingleSubscribeProxy;

/** What Single.as(AutoDispose converter) returns: subscribe calls bound to the scope. */
public interface r_2<T> extends SingleSubscribeProxy<T> {

    /** Views a real SingleSubscribeProxy as an r_2 (no-op if it already is one). */
    @SuppressWarnings("unchecked")
    static <T> r_2<T> of(final SingleSubscribeProxy<T> proxy) {
        if (proxy instanceof r_2) {
            return (r_2<T>) proxy;
        }
        return new r_2<T>() {
            @Override public Disposable subscribe() { return proxy.subscribe(); }
            @Override public Disposable subscribe(Consumer<? super T> onSuccess) { return proxy.subscribe(onSuccess); }
            @Override public Disposable subscribe(BiConsumer<? super T, ? super Throwable> biConsumer) {
                return proxy.subscribe(biConsumer);
            }
            @Override public Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
                return proxy.subscribe(onSuccess, onError);
            }
            @Override public void subscribe(SingleObserver<? super T> observer) { proxy.subscribe(observer); }
            @Override public <E extends SingleObserver<? super T>> E subscribeWith(E observer) { return proxy.subscribeWith(observer); }
            @Override public TestObserver<T> test() { return proxy.test(); }
            @Override public TestObserver<T> test(boolean dispose) { return proxy.test(dispose); }
        };
    }
}
