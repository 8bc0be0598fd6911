/*
 * A cache key built from a label, a timestamp and a revision. Equality, hash and digest all cover
 * all three.
 */
package app.cache.key;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class StringLongKey implements diskcache.CacheKey {
    @NonNull
    public final String label;
    public final long timestamp;
    public final int revision;

    public StringLongKey(@Nullable String label, long timestamp, int revision) {
        // null is stored as the empty string, so equals, hashCode and the digest never dereference
        // null, and the two inputs give equal keys.
        this.label = label == null ? "" : label;
        this.timestamp = timestamp;
        this.revision = revision;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain StringLongKey,
        // even with the same fields.
        if (o == null || getClass() != o.getClass()) return false;
        StringLongKey that = (StringLongKey) o;
        if (timestamp != that.timestamp) return false;
        if (revision != that.revision) return false;
        return label.equals(that.label);
    }

    @Override
    public int hashCode() {
        int result = label.hashCode();
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves. For example,
        // 0x1_00000002 gives 3.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + revision;
        return result;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Writes 12 bytes in ByteBuffer's default big-endian order, timestamp first and then
        // revision, before the label bytes. Changing this order changes every digest.
        messageDigest.update(ByteBuffer.allocate(Long.BYTES + Integer.BYTES)
                .putLong(timestamp)
                .putInt(revision)
                .array());
        messageDigest.update(label.getBytes(diskcache.CacheKey.CHARSET));
    }
}
