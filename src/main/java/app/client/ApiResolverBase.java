package app.client;

/** Picks the API and event-report hosts a client talks to, following the app's lifecycle. */
public abstract class ApiResolverBase {
    public abstract void onStart();

    public abstract void onResume();

    /** Runs the callback once the hosts are known (at once when nothing needs resolving). */
    public abstract void ensureResolved(Runnable callback);

    /** The API base host. */
    public abstract String getSource();

    public abstract String getProperty(String key);

    /** The event-report host. */
    public abstract String getEnvironment();

    /** Tells the resolver a request to url failed, so it can move to another host. */
    public abstract void logError(String url, Throwable err);

    public abstract HeaderProvider getHeaderProvider();

    /** Runs the action on the main thread. */
    public void post(Runnable action) {
        threading.MainHandler.post(action);
    }
}
