/*
 * Wraps a decoded Bitmap as an Android Drawable that draws it unscaled at the canvas origin
 * through one Paint. Intrinsic and minimum sizes are read once from the bitmap at construction,
 * and a null bitmap gives 0x0. Alpha, color filter and anti-alias changes all go to that Paint,
 * and the bitmap is also exposed through BitmapProvider.
 */
package app.bitmap2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 基于 Bitmap 实现的 Drawable
 */
public class BitmapBackedDrawable extends Drawable implements BitmapProvider {

    public Bitmap bitmap;

    public Paint paint;

    public int intrinsicWidth;

    public int intrinsicHeight;

    public BitmapBackedDrawable(final Resources res,
                                final InputStream inputStream){
        // BitmapFactory.decodeStream returns null when the stream cannot be decoded, which leads
        // to the 0x0 case below; res is not used.
        this(BitmapFactory.decodeStream(inputStream));
    }

    public BitmapBackedDrawable(final Bitmap bitmap){
        this.bitmap = bitmap;

        if (bitmap != null) {
            this.intrinsicWidth = bitmap.getWidth();
            this.intrinsicHeight = bitmap.getHeight();
        }else{
            this.intrinsicWidth = 0;
            this.intrinsicHeight = 0;
        }

        this.paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // The recycled check matters because Canvas.drawBitmap throws on a recycled Bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getMinimumHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getMinimumWidth() {
        return intrinsicWidth;
    }

    public void setAntiAlias(boolean aa) {
        paint.setAntiAlias(aa);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Only the reference changes: intrinsicWidth and intrinsicHeight keep the values taken at
     * construction, and no redraw is requested.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
