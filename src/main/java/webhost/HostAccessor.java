/*
 * Generic getter and setter pair for a host object of type T.
 */
package webhost;

public interface HostAccessor<T> {
    T getHost();

    void setHost(T host);
}
