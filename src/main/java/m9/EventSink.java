package m9;

/**
 * Receives onSubscribe first, then items, ending with onError or onComplete.
 */
public interface EventSink<T> {

    /**
     * The given subscription is how this sink requests more items or cancels.
     */
    void onSubscribe(m9.EventSubscription s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
