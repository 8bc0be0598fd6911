/*
 * Tints a bitmap with one color by drawing it into a pooled bitmap of the same size through a
 * SRC_ATOP color filter. Equality, hash code and disk cache key all depend on the color, so
 * different colors are cached apart.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import bitmap.BitmapPool;
import encoding.Encodings;

/**
 * Sets a {@link android.graphics.ColorFilter} on top of the image.
 */

public class ColorFilterTransformation extends BaseTransformation {
    public static final int VERSION = 1;
    public static final String ID = "jp.wasabeef.glide.transformations.ColorFilterTransformation." + VERSION;
    /**
     * ARGB color. With SRC_ATOP an opaque color paints every non-transparent pixel that color
     * while transparent areas stay clear; a translucent color blends over the original.
     */
    public final int color;

    public ColorFilterTransformation(int color) {
        super();
        this.color = color;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's size and ignores outWidth and outHeight; a source with no
        // config gets ARGB_8888.
        Bitmap bitmap = pool.getBitmap(toTransform.getWidth(), toTransform.getHeight(), toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        copyBitmapDensity(toTransform, bitmap);

        Canvas canvas = new Canvas(bitmap);
        Paint paint   = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorFilterTransformation && ((ColorFilterTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        // Equal colors give equal hashes, matching equals; the int arithmetic wraps on overflow.
        return 705373712 + (color * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Color 0xFFFF0000 is the int -65536, so the key text ends
        // ".ColorFilterTransformation.1-65536"; raising VERSION changes ID and therefore every
        // key.
        messageDigest.update((ID + color).getBytes(Encodings.CHARSET));
    }

    @Override
    public String toString() {
        return "ColorFilterTransformation(color=" + color + ")";
    }
}
