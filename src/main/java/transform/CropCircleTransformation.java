/*
 * Produces its bitmap entirely from UserId.cropCircle with the pool and requested size. It has no
 * fields, so every instance is equal, shares one hash and writes the same disk cache key.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import bitmap.BitmapPool;
import encoding.Encodings;
import crop.UserId;

/**
 * Transform the image into a circular shape.
 */
@Deprecated
public class CropCircleTransformation extends BaseTransformation {
    public static final int VERSION = 1;
    public static final String ID = "jp.wasabeef.glide.transformations.CropCircleTransformation." + VERSION;

    @Override
    public Bitmap transform(
            @NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
            int outWidth, int outHeight) {
        return UserId.cropCircle(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances match because there is no state to compare, which is why hashCode is a
        // constant.
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return 1288474723;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only ID is hashed, so changing VERSION is the one way to make earlier cached results
        // stop matching.
        messageDigest.update(ID.getBytes(Encodings.CHARSET));
    }

    @Override
    public String toString() {
        return "CropCircleTransformation()";
    }
}
