package com.soldavik.android.mediabrowse.bigimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import indicator.ProgressIndicator;

/**
 * Shows one large image: the thumbnail first when there is one, then the full image, telling a
 * ProgressIndicator how the load goes. The picture takes the scale type it is given (initScaleType
 * 0..6 are ImageView's CENTER .. FIT_XY; custom (7) and start (8) show it whole, or filling the view
 * when the minimum scale type is center crop and the display is not optimised). With zoom enabled a
 * pinch zooms it (1x up to MAX_SCALE), a double tap zooms in at the tapped point and back out, a
 * drag moves a zoomed picture and a single tap clicks the view; an optimised display double-taps to
 * the scale that fills the view.
 */
public class BigImageView extends FrameLayout {
    private static final int INIT_SCALE_TYPE_CUSTOM = 7;
    private static final int MINIMUM_SCALE_TYPE_CENTER_CROP = 2;
    private static final ImageView.ScaleType[] SCALE_TYPES = {
        ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE,
        ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_XY,
    };
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;
    private ProgressIndicator progressIndicator;
    private View indicatorView;
    private Uri thumbnailUri = Uri.EMPTY;
    private Uri imageUri = Uri.EMPTY;
    private File imageFile;
    private int imageType;
    private int initScaleType = INIT_SCALE_TYPE_CUSTOM;
    private int minimumScaleType;
    private boolean optimizeDisplay;
    private boolean zoomEnabled;
    private boolean blurMode;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(scaleType());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : doubleTapScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(@Nullable MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveTo(imageView.getTranslationX() - distanceX, imageView.getTranslationY() - distanceY);
                return scale > 1f;
            }
        });
    }

    public void setInitScaleType(int type) {
        initScaleType = type;
        imageView.setScaleType(scaleType());
    }

    public void setMinimumScaleType(int type) {
        minimumScaleType = type;
        imageView.setScaleType(scaleType());
    }

    public void setOptimizeDisplay(boolean optimize) {
        optimizeDisplay = optimize;
        imageView.setScaleType(scaleType());
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled) {
            zoomTo(1f, getWidth() / 2f, getHeight() / 2f);
        }
    }

    private ImageView.ScaleType scaleType() {
        if (initScaleType >= 0 && initScaleType < SCALE_TYPES.length) {
            return SCALE_TYPES[initScaleType];
        }
        return !optimizeDisplay && minimumScaleType == MINIMUM_SCALE_TYPE_CENTER_CROP
            ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER;
    }

    /** An optimised display zooms a shown-whole picture to fill the view; otherwise to DOUBLE_TAP_SCALE. */
    private float doubleTapScale() {
        Drawable d = imageView.getDrawable();
        if (!optimizeDisplay || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() <= 0 || getHeight() <= 0) {
            return DOUBLE_TAP_SCALE;
        }
        float toWidth = (float) getWidth() / d.getIntrinsicWidth();
        float toHeight = (float) getHeight() / d.getIntrinsicHeight();
        float fill = Math.max(toWidth, toHeight) / Math.min(toWidth, toHeight);
        return fill > 1.2f ? fill : DOUBLE_TAP_SCALE;
    }

    /** Zooms to target (kept within 1 and the maximum), keeping the focus point where it is. */
    private void zoomTo(float target, float focusX, float focusY) {
        target = Math.max(1f, Math.min(Math.max(MAX_SCALE, doubleTapScale()), target));
        float k = target / scale;
        scale = target;
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        moveTo((focusX - getWidth() / 2f) * (1 - k) + k * imageView.getTranslationX(),
            (focusY - getHeight() / 2f) * (1 - k) + k * imageView.getTranslationY());
    }

    /** Moves the zoomed picture, no further than its edges reach the view's. */
    private void moveTo(float x, float y) {
        float maxX = (scale - 1f) * getWidth() / 2f;
        float maxY = (scale - 1f) * getHeight() / 2f;
        imageView.setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
        imageView.setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // a zoomed picture keeps its drags (the parent would take them to close the viewer)
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    /** A blurred image is drawn half transparent over the dark background. */
    public void setBlurMode(boolean blur) {
        blurMode = blur;
        imageView.setAlpha(blur ? 0.5f : 1f);
    }

    public void setProgressIndicator(ProgressIndicator indicator) {
        progressIndicator = indicator;
        indicatorView = indicator == null ? null : indicator.getView(this);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public File getImageFile() {
        return imageFile;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Loads the thumbnail (when given) and then the full image. */
    public void showImage(Uri thumbnail, Uri uri, boolean showThumbnailFirst) {
        thumbnailUri = thumbnail == null ? Uri.EMPTY : thumbnail;
        imageUri = uri == null ? Uri.EMPTY : uri;
        zoomTo(1f, getWidth() / 2f, getHeight() / 2f);
        if (progressIndicator != null) progressIndicator.onStart();
        try {
            RequestBuilder<Drawable> thumbnailRequest = null;
            if (showThumbnailFirst && !Uri.EMPTY.equals(thumbnailUri)) {
                thumbnailRequest = Glide.with(this).load(thumbnailUri);
                if (progressIndicator != null) progressIndicator.onShowThumbnail();
            }
            Glide.with(this).load(imageUri).thumbnail(thumbnailRequest).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (progressIndicator != null) progressIndicator.onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    onFinish();
                    return false;
                }
            }).into(imageView);
        } catch (RuntimeException e) {
            if (progressIndicator != null) progressIndicator.onError();
        }
    }

    /** The image is a local file: it is shown from the file as it is. */
    public void onCacheMiss(int type, File file) {
        imageType = type;
        imageFile = file;
        imageUri = Uri.fromFile(file);
        try {
            Glide.with(this).load(file).into(imageView);
        } catch (RuntimeException e) {
            if (progressIndicator != null) progressIndicator.onError();
        }
    }

    public void onFinish() {
        if (progressIndicator != null) progressIndicator.onFinish();
    }
}
