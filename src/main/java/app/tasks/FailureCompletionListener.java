/*
 * Adapts an OnFailureListener into a completion callback: for a task that ended neither
 * successfully nor cancelled, it posts a FailureNotifyRunnable to the stored executor, and skips
 * this when the listener field is null.
 */
package app.tasks;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class FailureCompletionListener<TResult> implements CompletionListener<TResult> {
    public Executor executor;
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public volatile OnFailureListener listener;

    public FailureCompletionListener(@NonNull Executor executor, @NonNull OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(@NonNull Task2<TResult> task) {
        // Success and cancellation carry no exception, so for a completed task that passes both
        // checks getException is non-null.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new FailureNotifyRunnable(this, task));
    }

    public final OnFailureListener getListener() {
        OnFailureListener onFailureListener;
        synchronized (lock) {
            onFailureListener = listener;
        }
        return onFailureListener;
    }
}
