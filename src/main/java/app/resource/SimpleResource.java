package app.resource;

import androidx.annotation.NonNull;

import engine.AlbumListener;

/**
 * Simple implementation of {@link AlbumListener} that simply wraps actual value
 * object without doing any lifecycle management.
 *
 * @param <T> The type of the wrapped object.
 */
public class SimpleResource<T> implements AlbumListener<T> {
    /**
     * Never null, since the constructor rejects a null value.
     */
    public final T value;

    public SimpleResource(@NonNull T value) {
        // Fails at construction time rather than on a later get() or getResourceClass().
        this.value = util.Checks.checkNotNull(value);
    }

    @NonNull
    @Override
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        // Reports a fixed size of one whatever the wrapped object holds.
        return 1;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // Uses the runtime class, so a subclass instance reports the subclass.
        return (Class<T>) value.getClass();
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

}
