/*
 * Implements ImageLoader with Glide. Each method builds a request for the Uri and applies an
 * ImageOptions that sets the target size, the scaling, and either a placeholder or high priority.
 * It then loads the result into the ImageView. isGlideBased answers true, unlike the Picasso
 * implementation.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import app.options.ImageOptions;

import app.image.ImageLoader;

public class GlideImageLoader implements ImageLoader {
    @Override
    public boolean isGlideBased() {
        return true;
    }

    @Override
    public void loadCropped(Context context, int size, Drawable defaultIcon, ImageView view, Uri uri) {
        // Square target: the image is resized to size by size and center-cropped, with defaultIcon
        // shown until it loads.
        Glide.with(context)
                .mfi()
                .load(uri)
                .ngq(new ImageOptions()
                        .resize(size, size)
                        .placeholder(defaultIcon)
                        .centerCrop()
                )
                .into(view);
    }

    @Override
    public void loadBitmapInside(Context context, int maxWidth, int maxHeight,  ImageView view, Uri uri) {
        // Differs from loadInside only by calling bdf() before load; both fit the image within
        // maxWidth by maxHeight without cropping.
        Glide
                .with(context)
                .bdf()
                .load(uri)
                .ngq(new ImageOptions()
                        .resize(maxWidth, maxHeight)
                        .priority(Priority.HIGH)
                        .centerInside()
                )
                .into(view);

    }



    @Override
    public void loadInside(Context context, int maxWidth, int maxHeight,  ImageView view, Uri uri) {
        Glide
                .with(context)
                .load(uri)
                .ngq(new ImageOptions()
                        .resize(maxWidth, maxHeight)
                        .priority(Priority.HIGH)
                        .centerInside()
                )
                .into(view);
    }

    @Override
    public void loadCroppedWithPlaceholder(Context context,  int size,
                                           Drawable defaultIcon, ImageView view, Uri uri) {

        // Builds the same request as loadCropped, step for step.
        Glide
                .with(context)
                .mfi()
                .load(uri)
                .ngq(new ImageOptions()
                        .resize(size, size)
                        .placeholder(defaultIcon)
                        .centerCrop()
                )
                .into(view);
    }


}
