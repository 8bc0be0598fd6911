package app.tasks;

import androidx.annotation.NonNull;

/**
 * Interface for defining asynchronous continuation.
 *
 * @param <TResult> the input result type
 * @param <TContinuationResult> the output result type
 */
public interface Continuation<TResult, TContinuationResult> {


    /**
     * The return value becomes the result of the task that continueWith returns.
     */
    TContinuationResult continueWith(@NonNull Task2<TResult> task);
}
