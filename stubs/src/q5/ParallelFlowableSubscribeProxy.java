// Stand-in: AutoDispose's ParallelFlowableSubscribeProxy as the app's code imports it from package q5; hands on to com.uber.autodispose.ParallelFlowableSubscribeProxy (AutoDispose 1.4.0).
package q5;

import org.reactivestreams.Subscriber;

/** What ParallelFlowable.as(AutoDispose converter) returns: subscribe calls bound to the scope. */
public interface ParallelFlowableSubscribeProxy<T> extends com.uber.autodispose.ParallelFlowableSubscribeProxy<T> {

    /** Views a real ParallelFlowableSubscribeProxy as a q5 one (no-op if it already is one). */
    @SuppressWarnings("unchecked")
    static <T> ParallelFlowableSubscribeProxy<T> of(final com.uber.autodispose.ParallelFlowableSubscribeProxy<T> proxy) {
        if (proxy instanceof ParallelFlowableSubscribeProxy) {
            return (ParallelFlowableSubscribeProxy<T>) proxy;
        }
        return new ParallelFlowableSubscribeProxy<T>() {
            @Override public void subscribe(Subscriber<? super T>[] subscribers) { proxy.subscribe(subscribers); }
        };
    }
}
