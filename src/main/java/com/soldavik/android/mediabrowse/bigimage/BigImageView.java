package com.soldavik.android.mediabrowse.bigimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import indicator.ProgressIndicator;

/**
 * Shows one large image: the thumbnail first when there is one, then the full image, telling a
 * ProgressIndicator how the load goes. Zoom settings are kept for the image view they configure.
 */
public class BigImageView extends FrameLayout {
    private final ImageView imageView;
    private ProgressIndicator progressIndicator;
    private View indicatorView;
    private Uri thumbnailUri = Uri.EMPTY;
    private Uri imageUri = Uri.EMPTY;
    private File imageFile;
    private int imageType;
    private int initScaleType;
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
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInitScaleType(int type) {
        initScaleType = type;
    }

    public void setMinimumScaleType(int type) {
        minimumScaleType = type;
    }

    public void setOptimizeDisplay(boolean optimize) {
        optimizeDisplay = optimize;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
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
        if (progressIndicator != null) progressIndicator.onStart();
        try {
            if (showThumbnailFirst && !Uri.EMPTY.equals(thumbnailUri)) {
                Glide.with(this).load(thumbnailUri).into(imageView);
                if (progressIndicator != null) progressIndicator.onShowThumbnail();
            }
            Glide.with(this).load(imageUri).listener(new RequestListener<Drawable>() {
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
