/*
 * Callback that reports a loaded image as a string, or the failure.
 */
package app.image5;

public interface LoadCallback {

    void onResult(String image);
    void onError(Throwable t);
}
