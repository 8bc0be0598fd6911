/*
 * Crops a bitmap to a square with UserId.cropSquare, sized by the larger of the requested width
 * and height. The size is stored from the latest transform call and feeds equals, hashCode, the
 * disk cache key and toString, so before the first transform they all use 0.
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
 * Transforms the image into a square shape.
 */

public class CropSquareTransformation extends BaseTransformation {
    public static final int VERSION = 1;
    public static final String ID = "jp.wasabeef.glide.transformations.CropSquareTransformation." + VERSION;
    /**
     * Public, non-final and 0 until transform runs; it then holds the size from the most recent
     * call.
     */
    public int size;

    @Override
    public Bitmap transform(
            @NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
            int outWidth, int outHeight) {
        // A 300×200 request sets size 300 and asks cropSquare for 300×300.
        this.size = Math.max(outWidth, outHeight);
        return UserId.cropSquare(pool, toTransform, size, size);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropSquareTransformation && ((CropSquareTransformation) o).size == size;
    }

    @Override
    public int hashCode() {
        // Size 0 gives -789843280 and size 300 gives -789840280.
        return -789843280 + (size * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Size 300 gives key text ".CropSquareTransformation.1300".
        messageDigest.update((ID + size).getBytes(Encodings.CHARSET));
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + size + ")";
    }
}
