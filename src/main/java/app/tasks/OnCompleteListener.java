package app.tasks;

import androidx.annotation.NonNull;

/** Listener called when a task completes. */
public interface OnCompleteListener<TResult> {


    /**
     * Called once the task is complete, whatever the outcome.
     */
    void onComplete(@NonNull Task2<TResult> task);
}
