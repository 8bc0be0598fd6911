/*
 * Runs a success continuation on the source task's result and feeds the outcome into the
 * continuation's own task: thrown exceptions fail it, and a returned task is watched through this
 * same SuccessContinuationListener on the direct executor.
 */
package app.tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class ContinuationRunnable implements Runnable {
    public SuccessContinuationListener taskSource;
    public Task2 task;

    public ContinuationRunnable(SuccessContinuationListener taskSource, Task2 task) {
        this.taskSource = taskSource;
        this.task = task;
    }

    @Override
    public final void run() {
        Task2 continuationTask;
        try {
            // A cancelled source makes getResult throw CancellationException, so the continuation
            // is skipped and the chained task is cancelled.
            continuationTask = this.taskSource.continuation.then(task.getResult());
        } catch (CancellationException e) {
            taskSource.onCanceled();
            return;
        } catch (RuntimeException e) {
            // getResult() wraps the task's failure in a RuntimeException
            if (e.getCause() instanceof Exception) {
                taskSource.onFailure((Exception) e.getCause());
            } else {
                taskSource.onFailure(e);
            }
            return;
        } catch (Exception e) {
            taskSource.onFailure(e);
            return;
        }
        if (continuationTask == null) {
            taskSource.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        Executor executor = TaskExecutors.directExecutor;
        continuationTask.addOnSuccessListener(executor, taskSource);
        continuationTask.addOnFailureListener(executor, taskSource);
        continuationTask.addOnCanceledListener(executor, taskSource);
    }
}
