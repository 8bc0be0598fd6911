package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import engine.AlbumListener;
import transform.BlurTransformation;

/**
 * A transformation that does not modify the provided resource.
 *
 * @param <T> The type of the resource value.
 */
public final class UnitTransformation<T> implements BlurTransformation<T> {
    /**
     * A single shared instance serves every type argument because the class keeps no state.
     */
    public static final BlurTransformation<?> INSTANCE = new UnitTransformation<>();

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> UnitTransformation<T> getInstance() {
        // The unchecked cast holds because transform only passes its argument through.
        return (UnitTransformation<T>) INSTANCE;
    }

    @Override
    @NonNull
    public AlbumListener<T> transform(
            @NonNull Context context,
            @NonNull AlbumListener<T> resource,
            int outWidth,
            int outHeight) {
        // Returns the same resource, so width and height are ignored.
        return resource;
    }

    /**
     * Adds nothing to the digest, so applying this leaves the cache key as it was.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

}
