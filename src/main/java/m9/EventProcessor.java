/*
 * Merges a sink of T with a publisher of R in one type.
 */
package m9;

public interface EventProcessor<T, R> extends m9.EventSink<T>, m9.EventPublisher<R> {
}
