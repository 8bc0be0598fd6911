/*
 * A cache key that adds no bytes to a digest and is shared as one instance. equals is not
 * overridden, so two keys match only when both are INSTANCE.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class EmptySignature implements diskcache.CacheKey {

    public static final EmptySignature INSTANCE = new EmptySignature();

    @NonNull
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
