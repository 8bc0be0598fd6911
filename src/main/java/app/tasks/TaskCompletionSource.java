/*
 * Producer-side handle on one TaskImpl: consumers observe it through getTask, while the set
 * methods complete it. setResult and setException go through checkNotComplete, whereas the try
 * variants return false on a completed task.
 */
package app.tasks;

import androidx.annotation.NonNull;

public class TaskCompletionSource<TResult> {
    public TaskImpl<TResult> taskSource = new TaskImpl();

    @NonNull
    public Task2<TResult> getTask() {
        return taskSource;
    }

    public void setResult(TResult result) {
        taskSource.setResult(result);
    }

    public void setException(@NonNull Exception e) {
        taskSource.setException(e);
    }

    public boolean trySetException(@NonNull Exception e) {
        return taskSource.trySetException(e);
    }

    public boolean trySetResult(TResult result) {
        return taskSource.trySetResult(result);
    }
}
