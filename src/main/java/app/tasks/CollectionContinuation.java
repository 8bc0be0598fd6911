/*
 * Continuation that ignores the finished task and returns Tasks.forResult of a new ArrayList
 * holding the elements of the collection stored at construction.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionContinuation implements Continuation {
    public Collection collection;
    public CollectionContinuation(Collection collection) {
        this.collection = collection;
    }

    @Override
    public final Object continueWith(@NonNull Task2 task) {
        List results = new ArrayList();
        results.addAll(collection);
        return Tasks.forResult(results);
    }
}
