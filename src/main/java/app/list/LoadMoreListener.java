/*
 * Callback the footer adapter calls when its retry footer row is tapped.
 */
package app.list;

public interface LoadMoreListener {
    void onRetry();
}
