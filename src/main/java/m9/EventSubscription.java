/*
 * Lets a sink ask for n more items or stop delivery.
 */
package m9;

public interface EventSubscription {

    void request(long n);

    void cancel();
}
