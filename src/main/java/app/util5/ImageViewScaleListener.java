/*
 * Sets the zoom limits and double-tap scale of a ScalableImageView once the image is ready, and
 * zooms very tall images in at the top; the other load callbacks do nothing.
 */
package app.util5;

import android.graphics.PointF;

import app.graphics.ScalableImageView;

public class ImageViewScaleListener implements ScalableImageView.ScaleEventListener {
    public static final int SCALE_TYPE_CUSTOM = 2;
    /**
     * Only the value 7 changes onReady, which then recomputes the min and max scale.
     */
    public int scaleType;
    public final ScalableImageView imageView;

    public ImageViewScaleListener(ScalableImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onLoadError(Exception exc) {
    }

    @Override
    public void onPreviewLoadError(Exception exc) {
    }

    @Override
    public void onReleased() {
    }

    @Override
    public void onTileLoadError(Exception exc) {

    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void onReady() {
        int sWidth = imageView.getSWidth();
        int sHeight = imageView.getSHeight();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        boolean invalidSize = sWidth == 0 || sHeight == 0 || width == 0 || height == 0;
        float doubleTapScale = 0.5f;
        if (!invalidSize) {
            // Landscape sources use the height ratio, others the width ratio: a 1000x500 source in
            // a 1080x1920 view gives 1920/500 = 3.84. With any zero size the default 0.5 stays.
            doubleTapScale = sWidth > sHeight ? ((float) height) / ((float) sHeight) : ((float) width) / ((float) sWidth);
        }
        // Values within 0.2 of 0.1, that is between -0.1 and 0.3, gain 0.2, so 0.25 becomes 0.45.
        if (Math.abs(doubleTapScale - 0.1) < 0.2f) {
            doubleTapScale += 0.2f;
        }
        if (scaleType == 7) {
            float scaleX = ((float) width) / ((float) sWidth);
            float scaleY = ((float) height) / ((float) sHeight);
            float max = Math.max(scaleX, scaleY);
            // Example: a 540x960 source in a 1080x1920 view gives ratios 2 and 2, so min scale is
            // 1 and max scale is at least 2.4; a source larger than the view gets the smaller
            // ratio as min.
            if (max > 1.0f) {
                imageView.setMinScale(1.0f);
                imageView.setMaxScale(Math.max(imageView.getMaxScale(), max * 1.2f));
            } else {
                imageView.setMinScale(Math.min(scaleX, scaleY));
            }
            if (imageView.getMaxScale() < imageView.getMinScale()) {
                ScalableImageView scalableImageView = imageView;
                scalableImageView.setScaleAndCenter(scalableImageView.getMinScale(), new PointF((float) (sWidth / 2), (float) (sHeight / 2)));
            }
            // Keeps at least 1.5x of room between min and max zoom.
            if (imageView.getMaxScale() < imageView.getMinScale() * 1.5f) {
                imageView.setMaxScale(imageView.getMinScale() * 1.5f);
            }
        }
        // Double tap zooms to the larger of the max scale and the computed value.
        if (imageView.getMaxScale() > doubleTapScale) {
            imageView.setDoubleTapZoomScale(imageView.getMaxScale());
        } else {
            imageView.setDoubleTapZoomScale(doubleTapScale);
        }
        // Very tall images are zoomed in and anchored at the top
        if (!invalidSize && (((float) sHeight) / ((float) sWidth)) > 2.5f) {
            imageView.animateScaleAndCenter(doubleTapScale, new PointF((float) (sWidth / 2), 0.0f)).withEasing(1).start();
        }
    }


}
