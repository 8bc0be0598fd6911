package app.tasks;

import androidx.annotation.NonNull;

/** Listener called if a task fails. */
public interface OnFailureListener {


    /**
     * Receives the exception stored on the failed task; never called for success or cancellation.
     */
    void onFailure(@NonNull Exception exception);
}
