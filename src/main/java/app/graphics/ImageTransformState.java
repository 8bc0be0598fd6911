/*
 * Immutable, serializable snapshot of an image's scale, center point and orientation. The center
 * is kept as two floats, and getCenter builds a new PointF on each call, so changing the returned
 * point does not alter the snapshot.
 */
package app.graphics;

import android.graphics.PointF;

import java.io.Serializable;

public class ImageTransformState implements Serializable {
    public final float scale;
    public final int orientation;
    public final float centerX;
    public final float centerY;

    public ImageTransformState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public PointF getCenter() {
        return new PointF(this.centerX, this.centerY);
    }

    public float getScale() {
        return this.scale;
    }

    public int getOrientation() {
        return this.orientation;
    }
}
