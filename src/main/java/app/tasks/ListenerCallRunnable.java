/*
 * Executor-side step of CompleteListenerHolder: under the holder's lock, which is reentrant for
 * getListener's own synchronized block, it calls the listener with the task if one is present.
 */
package app.tasks;

public final class ListenerCallRunnable implements Runnable {
    public CompleteListenerHolder taskSource;
    public Task2 task;

    public ListenerCallRunnable(CompleteListenerHolder taskSource, Task2 task) {
        this.taskSource = taskSource;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (taskSource.lock) {
            if (taskSource.getListener() != null) {
                taskSource.getListener().onComplete(task);
            }
        }
    }
}
