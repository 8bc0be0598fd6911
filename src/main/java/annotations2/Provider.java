/*
 * Generic supplier that yields a T value from a single no-argument get call.
 */
package annotations2;

public interface Provider<T> {

    T get();
}
