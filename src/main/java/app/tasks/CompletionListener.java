/*
 * Callback receiving a task; the listener adapters implement it.
 */
package app.tasks;

import androidx.annotation.NonNull;

public interface CompletionListener<TResult> {
    void onComplete(@NonNull Task2<TResult> task);
}
