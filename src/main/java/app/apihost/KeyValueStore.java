package app.apihost;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Abstract key-value storage.
 */
public abstract class KeyValueStore {

    /**
     * Persist a value.
     *
     * @param key   storage key
     * @param value value to store
     */
    public abstract void putValue(@NonNull String key, String value);

    /**
     * Retrieve a value.
     *
     * @param key      storage key
     * @param defValue default value
     */
    @Nullable
    public abstract String getValue(@NonNull String key, String defValue);

    /**
     * Remove a single key.
     */
    public abstract void removeValue(@NonNull String key);

}
