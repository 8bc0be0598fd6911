/*
 * Crops a bitmap with UserId.cropCircle, then strokes a circle of the border color onto the
 * result. The default is a 4 dp black border. Border width and color decide equality, hash code
 * and disk cache key, so instances with equal settings share cached output.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.security.MessageDigest;

import bitmap.BitmapPool;
import app.graphics2.DensityUtils;
import encoding.Encodings;
import crop.UserId;

public class CropCircleWithBorderTransformation extends BaseTransformation {
    public static final int VERSION = 1;
    public static final String ID = "jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation." + VERSION;

    public final int borderWidth;
    public final int borderColor;

    public CropCircleWithBorderTransformation() {
        // Converted to pixels at construction, so the width depends on the display density at that
        // moment.
        this.borderWidth = DensityUtils.dpToPx(4);
        this.borderColor = 0xFF000000;
    }

    /**
     * Initializes an instance that surrounds the inner edge of the resource with the specified border color.
     *
     * @param borderPixel The width of the border to surround the inner edge of the image with, in pixels
     * @param borderColor The color to draw for the border
     */
    public CropCircleWithBorderTransformation(int borderPixel, @ColorInt int borderColor) {
        this.borderWidth = borderPixel;
        this.borderColor = borderColor;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CropCircleWithBorderTransformation) {
            CropCircleWithBorderTransformation other = (CropCircleWithBorderTransformation) obj;
            return other.borderWidth == borderWidth
                    && other.borderColor == borderColor;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Width 8 with black (-16777216) gives 882652245 + 800 - 16777216 + 10 = 865875839.
        return 882652245 + (borderWidth * 100) + borderColor + 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Width 8 with black gives key text ".CropCircleWithBorderTransformation.18-16777216",
        // with the width and color appended directly after ID.
        messageDigest.update((ID + borderWidth + borderColor).getBytes(Encodings.CHARSET));
    }

    @Override
    public Bitmap transform(
            @NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
            int outWidth, int outHeight) {
        final Bitmap result = UserId.cropCircle(pool, toTransform, outWidth, outHeight);

        copyBitmapDensity(toTransform, result);

        final Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke is centered on its path, so half the width lies on each side of the circle's
        // edge.
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);

        final Canvas canvas = new Canvas(result);
        final float circleCenterX = (outWidth / 2.0f);
        final float circleCenterY = (outHeight / 2.0f);
        // Taking half the border off the radius keeps the stroke's outer edge at half the larger
        // side. For 200×100 with width 8 the circle has center (100, 50) and radius 96.
        final float circleRadius = (Math.max(outWidth, outHeight) / 2.f) - borderWidth / 2.f;
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, paint);

        return result;
    }
}
