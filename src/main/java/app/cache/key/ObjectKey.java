/*
 * Wraps a non-null object as a cache key. Equality and hash come from that object, while the
 * digest comes from the bytes of its toString.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.google.common.base.Preconditions;

public final class ObjectKey implements diskcache.CacheKey {

    public final Object object;

    public ObjectKey(@NonNull Object object) {
        // checkNotNull throws NullPointerException on null, so the later methods can dereference
        // object without checks.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Objects with the same toString give the same digest even when equals says they differ.
        messageDigest.update(object.toString().getBytes(diskcache.CacheKey.CHARSET));
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
