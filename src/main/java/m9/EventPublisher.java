/*
 * Declares a source of T items that sinks attach to via subscribe.
 */
package m9;

public interface EventPublisher<T> {

    void subscribe(m9.EventSink<? super T> s);
}
