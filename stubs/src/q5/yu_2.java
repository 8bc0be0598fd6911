// Stand-in: short-named FlowableSubscribeProxy the app's code imports from package q5; hands on to com.uber.autodispose.FlowableSubscribeProxy (AutoDispose 1.4.0).
package q5;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subscribers.TestSubscriber;
import com.uber.autodispose.FlowableSubscribeProxy;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/** What Flowable.as(AutoDispose converter) returns: subscribe calls bound to the scope. */
public interface yu_2<T> extends FlowableSubscribeProxy<T> {

    /** Views a real FlowableSubscribeProxy as a yu_2 (no-op if it already is one). */
    @SuppressWarnings("unchecked")
    static <T> yu_2<T> of(final FlowableSubscribeProxy<T> proxy) {
        if (proxy instanceof yu_2) {
            return (yu_2<T>) proxy;
        }
        return new yu_2<T>() {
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
                    Action onComplete, Consumer<? super Subscription> onSubscribe) {
                return proxy.subscribe(onNext, onError, onComplete, onSubscribe);
            }
            @Override public void subscribe(Subscriber<? super T> subscriber) { proxy.subscribe(subscriber); }
            @Override public <E extends Subscriber<? super T>> E subscribeWith(E subscriber) { return proxy.subscribeWith(subscriber); }
            @Override public TestSubscriber<T> test() { return proxy.test(); }
            @Override public TestSubscriber<T> test(long initialRequest) { return proxy.test(initialRequest); }
            @Override public TestSubscriber<T> test(long initialRequest, boolean cancel) { return proxy.test(initialRequest, cancel); }
        };
    }
}
