/*
 * Defines a single callback method that takes no arguments and returns nothing.
 */
package callback;

public interface SimpleCallback {
    void onComplete();
}
