/*
 * Implements ImageLoader with Picasso's fluent request builder. It loads a Uri into an ImageView
 * either center-cropped to a square with a placeholder, or fitted inside a bounding box at high
 * priority. isGlideBased answers false, and two of the methods simply delegate to the other two.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import app.image.ImageLoader;

public class PicassoImageLoader implements ImageLoader {
    @Override
    public boolean isGlideBased() {
        return false;
    }

    @Override
    public void loadCropped(Context context, int size, Drawable defaultIcon, ImageView view, Uri uri) {
        Picasso.with(context)
                .load(uri)
                .placeholder(defaultIcon)
                .resize(size, size)
                .centerCrop()
                .into(view);
    }

    @Override
    public void loadBitmapInside(Context context, int maxWidth, int maxHeight, ImageView view, Uri uri) {
        // The same request as loadInside: fitted within maxWidth by maxHeight, uncropped and
        // without a placeholder.
        loadInside(context, maxWidth, maxHeight, view, uri);
    }

    @Override
    public void loadInside(Context context, int maxWidth, int maxHeight, ImageView view, Uri uri) {
        Picasso.with(context)
                .load(uri)
                .resize(maxWidth, maxHeight)
                .priority(Picasso.Priority.HIGH)
                .centerInside()
                .into(view);
    }

    @Override
    public void loadCroppedWithPlaceholder(Context context, int size,
                                            Drawable defaultIcon, ImageView view, Uri uri) {
        // Identical to loadCropped, which already applies the placeholder.
        loadCropped(context, size, defaultIcon, view, uri);
    }
}
