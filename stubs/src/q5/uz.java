// Stand-in: short-named ObservableSubscribeProxy the app's code imports from package q5; hands on to com.uber.autodispose.ObservableSubscribeProxy (AutoDispose 1.4.0).
package q5;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.xd_2;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.TestObserver;
import com.uber.autodispose.ObservableSubscribeProxy;

/** What Observable.as(AutoDispose converter) returns: subscribe calls bound to the scope. */
public interface uz<T> extends ObservableSubscribeProxy<T> {

    /** subscribe(onNext, onError). */
    default xd_2 ngq(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return xd_2.of(subscribe(onNext, onError));
    }

    /** Views a real ObservableSubscribeProxy as a uz (no-op if it already is one). */
    @SuppressWarnings("unchecked")
    static <T> uz<T> of(final ObservableSubscribeProxy<T> proxy) {
        if (proxy instanceof uz) {
            return (uz<T>) proxy;
        }
        return new uz<T>() {
            @Override public Disposable subscribe() { return proxy.subscribe(); }
            @Override public Disposable subscribe(Consumer<? super T> onNext) { return proxy.subscribe(onNext); }
            @Override public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
                return proxy.subscribe(onNext, onError);
            }
            @Override public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                    Action onComplete) {
                return proxy.subscribe(onNext, onError, onComplete);
            }
            @Override public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                    Action onComplete, Consumer<? super Disposable> onSubscribe) {
                return proxy.subscribe(onNext, onError, onComplete, onSubscribe);
            }
            @Override public void subscribe(Observer<? super T> observer) { proxy.subscribe(observer); }
            @Override public <E extends Observer<? super T>> E subscribeWith(E observer) { return proxy.subscribeWith(observer); }
            @Override public TestObserver<T> test() { return proxy.test(); }
            @Override public TestObserver<T> test(boolean dispose) { return proxy.test(dispose); }
        };
    }
}
