/*
 * Runs a Callable and completes a TaskImpl with its returned value or, if call throws an
 * Exception, with that exception instead.
 */
package app.tasks;

import java.util.concurrent.Callable;

public final class CallableTaskRunnable implements Runnable {
    public TaskImpl taskSource;
    public Callable callable;

    public CallableTaskRunnable(TaskImpl taskSource, Callable callable) {
        this.taskSource = taskSource;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            taskSource.setResult(callable.call());
        } catch (Exception e) {
            taskSource.setException(e);
        }
    }
}
