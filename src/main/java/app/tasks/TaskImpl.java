/*
 * Keeps one task's state under a single lock, along with a CompletionQueue of adapters that react
 * to completion. Each add or continue method wraps the caller's object with an executor, queues
 * it, then calls notifyIfCompleted so that registering after completion still works. The setters
 * mark the task complete and pass it to the queue's notifyListeners. Overloads without an executor
 * use the main-thread executor.
 */
package app.tasks;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class TaskImpl<TResult> extends Task2<TResult> {
    /**
     * Within this class assigned only by setException and trySetException; non-null marks a failed
     * task.
     */
    @GuardedBy("mLock")
    public Exception exception;
    public final Object lock = new Object();
    /**
     * May legitimately be null, which is why completion is tracked by its own flag.
     */
    @GuardedBy("mLock")
    public TResult result;

    /**
     * Read without the lock by isCanceled and ensureNotCancelled, so volatile makes
     * trySetCancelled's write visible to them.
     */
    public volatile boolean cancelled;
    /**
     * Set by setResult, setException, their try variants and trySetCancelled; nothing in this
     * class resets it to false.
     */
    @GuardedBy("mLock")
    public volatile boolean completed;
    public CompletionQueue<TResult> listeners = new CompletionQueue();

    public TaskImpl() {
    }

    @Override
    @NonNull
    public Task2<TResult> addOnSuccessListener(@NonNull OnSuccessListener2<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.mainThreadExecutor, listener);
    }

    @Override
    @NonNull
    public <TContinuationResult> Task2<TContinuationResult> onSuccessTask(
            @NonNull SuccessContinuation<TResult, TContinuationResult> continuation) {
        return onSuccessTask(TaskExecutors.mainThreadExecutor, continuation);
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }

    @Override
    @NonNull
    public Task2<TResult> addOnFailureListener(@NonNull OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.mainThreadExecutor, listener);
    }

    /**
     * Covers listeners added after completion; before completion it does nothing and the setters
     * do the notifying.
     */
    public final void notifyIfCompleted() {
        synchronized (lock) {
            if (completed) {
                listeners.notifyListeners(this);
            }
        }
    }

    /**
     * The lock is reentrant, so getters may call this inside their own synchronized block.
     */
    @GuardedBy("mLock")
    public final void checkComplete() {
        synchronized (lock) {
            util.Checks.checkState(completed, "Task is not yet complete");
        }
    }

    @Override
    @NonNull
    public <TContinuationResult> Task2<TContinuationResult> continueWith(
            @NonNull Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(TaskExecutors.mainThreadExecutor, continuation);
    }

    @Override
    @NonNull
    public Task2<TResult> addOnCanceledListener(@NonNull final Executor executor,
                                                @NonNull final OnCanceledListener listener) {
        listeners.add(new CanceledCompletionListener(executor, listener));
        notifyIfCompleted();
        return this;
    }

    /**
     * Lets getResult throw CancellationException for a cancelled task, which ContinuationRunnable
     * turns into a cancelled chained task.
     */
    @GuardedBy("mLock")
    public final void ensureNotCancelled() {
        if (cancelled) {
            throw new CancellationException("Task is already canceled.");
        }
    }

    @Override
    public boolean isCanceled() {
        return cancelled;
    }

    /**
     * setResult and setException call this, so a second completion reaches util.Checks.checkState
     * with a false condition, whereas the try variants return false.
     */
    @GuardedBy("mLock")
    public final void checkNotComplete() {
        synchronized (lock) {
            util.Checks.checkState(!completed, "Task is already complete");
        }
    }

    /**
     * An exception that is an instance of klass is rethrown as is. With IOException.class, a
     * stored FileNotFoundException reaches the caller directly and other exceptions arrive wrapped
     * in RuntimeException. A null exception fails isInstance, so the result is returned.
     */
    @Override
    public <X extends Throwable> TResult getResult(@NonNull Class<X> klass) throws Throwable {
        synchronized (lock) {
            checkComplete();
            ensureNotCancelled();
            if (klass.isInstance(exception)) {
                throw ((X) klass.cast(this.exception));
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return this.result;
        }
    }

    /**
     * A stored exception comes back wrapped in RuntimeException; ContinuationRunnable unwraps it
     * through getCause.
     */
    @Override
    public TResult getResult() {
        synchronized (lock) {
            checkComplete();
            ensureNotCancelled();
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            return this.result;
        }
    }

    /**
     * Null on success, on cancellation and before completion, since no checkComplete runs here.
     */
    @Override
    @Nullable
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * All three are needed: a cancelled task has completed true and exception null, yet is not
     * successful.
     */
    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return completed && !cancelled && exception == null;
        }
    }

    public void setResult(TResult result) {
        synchronized (lock) {
            checkNotComplete();
            completed = true;
            this.result = result;
        }
        // Listeners are notified only after completed and result are both written, so an adapter
        // reading this task sees its final state.
        listeners.notifyListeners(this);
    }

    @NonNull
    @Override
    public Task2<TResult> addOnSuccessListener(@NonNull Executor executor,
                                               @NonNull OnSuccessListener2<? super TResult> listener) {
        listeners.add(new OnSuccessCompletionListener(executor, listener));
        notifyIfCompleted();
        return this;
    }

    @Override
    @NonNull
    public <TContinuationResult> Task2<TContinuationResult> continueWithTask(@NonNull Continuation<TResult, Task2<TContinuationResult>> continuation) {
        return continueWithTask(TaskExecutors.mainThreadExecutor, continuation);
    }

    @Override
    @NonNull
    public <TContinuationResult> Task2<TContinuationResult> continueWith(@NonNull Executor executor,
                                                                         @NonNull Continuation<TResult, TContinuationResult> continuation) {
        // The new TaskImpl is returned before the continuation runs; the queued
        // ContinuationCompletionListener receives it to complete later.
        TaskImpl<TContinuationResult> taskSource = new TaskImpl<>();
        listeners.add(new ContinuationCompletionListener(executor,
                continuation, taskSource));
        notifyIfCompleted();
        return taskSource;
    }

    @Override
    @NonNull
    public <TContinuationResult> Task2<TContinuationResult> continueWithTask(@NonNull Executor executor,
                                                                             @NonNull Continuation<TResult, Task2<TContinuationResult>> continuation) {
        TaskImpl<TContinuationResult> taskSource = new TaskImpl<>();
        listeners.add(new ContinuationCompletionListener(executor, continuation, taskSource));
        notifyIfCompleted();
        return taskSource;
    }

    @Override
    @NonNull
    public Task2<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.mainThreadExecutor, listener);
    }

    @Override
    @NonNull
    public <TContinuationResult> Task2<TContinuationResult> onSuccessTask(@NonNull Executor executor,
                                                                          SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        // A failed or cancelled source makes getResult throw inside ContinuationRunnable, so the
        // continuation is skipped and the failure or cancellation is copied to taskSource.
        TaskImpl<TContinuationResult> taskSource = new TaskImpl<>();
        listeners.add(new SuccessContinuationListener(executor,
                successContinuation, taskSource));
        notifyIfCompleted();
        return taskSource;
    }

    @Override
    @NonNull
    public Task2<TResult> addOnCanceledListener(@NonNull OnCanceledListener listener) {
        return addOnCanceledListener(TaskExecutors.mainThreadExecutor, listener);
    }

    @NonNull
    @Override
    public Task2<TResult> addOnFailureListener(@NonNull Executor executor,
                                               @NonNull OnFailureListener listener) {
        listeners.add(new FailureCompletionListener(executor, listener));
        notifyIfCompleted();
        return this;
    }

    @Override
    @NonNull
    public Task2<TResult> addOnCompleteListener(@NonNull Executor executor,
                                                @NonNull OnCompleteListener<TResult> listener) {
        listeners.add(new CompleteListenerHolder(executor, listener));
        notifyIfCompleted();
        return this;
    }

    /**
     * Returns false and changes nothing once completed, so a finished task is never marked
     * cancelled; otherwise completed and cancelled are set together.
     */
    public boolean trySetCancelled() {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            cancelled = true;
            listeners.notifyListeners(this);
            return true;
        }
    }

    /**
     * The argument is checked before the lock is taken. After that it works like trySetCancelled:
     * false on a completed task, otherwise e is stored and listeners are notified.
     */
    public boolean trySetException(@NonNull Exception e) {
        util.Checks.checkNotNull(e, "Exception must not be null");
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.exception = e;
            listeners.notifyListeners(this);
            return true;
        }
    }

    /**
     * After this, isSuccessful returns false and getResult wraps e in RuntimeException.
     */
    public void setException(@NonNull Exception e) {
        util.Checks.checkNotNull(e, "Exception must not be null");
        synchronized (lock) {
            checkNotComplete();
            completed = true;
            this.exception = e;
        }
        listeners.notifyListeners(this);
    }

    /**
     * Leaves a completed task untouched; e.g. after trySetCancelled it returns false and the task
     * stays cancelled.
     */
    public boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.result = result;
            listeners.notifyListeners(this);
            return true;
        }
    }
}
