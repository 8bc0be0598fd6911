/*
 * Pairs an OnCompleteListener with the Executor it must run on, so a task can notify it whatever
 * the outcome. onComplete checks under the lock that a listener is present, then posts a
 * ListenerCallRunnable, which reads the listener again through getListener before calling it with
 * the task.
 */
package app.tasks;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class CompleteListenerHolder<TResult> implements CompletionListener<TResult> {
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public volatile OnCompleteListener<TResult> listener;
    public Executor executor;

    public CompleteListenerHolder(@NonNull Executor executor, @NonNull OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(@NonNull Task2<TResult> task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new ListenerCallRunnable(this, task));
    }


    public final OnCompleteListener<TResult> getListener() {
        OnCompleteListener onCompleteListener;
        synchronized (lock) {
            onCompleteListener = listener;
        }
        return onCompleteListener;
    }
}
