/*
 * Links a source task to the task returned by onSuccessTask. Completion of the source runs a
 * ContinuationRunnable on the chosen executor; that runnable registers this object on the task the
 * continuation returns, so the cancel, failure and success callbacks copy that task's outcome into
 * taskSource.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class SuccessContinuationListener<TResult, TContinuationResult> implements
        OnCanceledListener, OnFailureListener,
        OnSuccessListener2<TContinuationResult>, CompletionListener<TResult> {
    public SuccessContinuation<TResult, TContinuationResult> continuation;
    public TaskImpl<TContinuationResult> taskSource;
    public Executor executor;

    public SuccessContinuationListener(@NonNull Executor executor,
                                       @NonNull SuccessContinuation<TResult, TContinuationResult> continuation,
                                       @NonNull TaskImpl<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    @Override
    public final void onComplete(@NonNull Task2<TResult> task) {
        executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public final void onCanceled() {
        // trySetCancelled returns false instead of changing anything when taskSource is already
        // complete.
        taskSource.trySetCancelled();
    }

    @Override
    public final void onFailure(@NonNull Exception exception) {
        taskSource.setException(exception);
    }

    @Override
    public final void onSuccess(TContinuationResult contResult) {
        taskSource.setResult(contResult);
    }
}
