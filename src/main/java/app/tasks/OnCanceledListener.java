package app.tasks;

/** Listener called if a task is canceled. */
public interface OnCanceledListener {

    /**
     * Called without arguments; the task carries no cancellation cause.
     */
    void onCanceled();
}
