/*
 * Glide-backed ImageLoader that turns each call into one Glide request, which decodes the uri at a
 * fixed override size and writes it into the given ImageView. Every method force-unwraps context
 * and imageView, so a null for either throws before any request starts. Each request uses the
 * automatic disk cache strategy.
 */
package app.hub

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.engine.ImageLoader
import com.bumptech.glide.request.RequestOptions as ImageOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority

class GlideImageLoader : ImageLoader {

    /**
     * Returning true reports that the placeholder drawable passed to the two placeholder loaders
     * is used.
     */
    override fun supportsPlaceholder(): Boolean {
        return true
    }

    override fun loadWithPlaceholder(
        context: Context?,
        resize: Int,
        placeholder: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        // Decodes a square resize by resize bitmap with center crop: with resize 200, a 400x300
        // image scales to about 267x200 and its sides are trimmed to 200x200. The placeholder
        // shows until the bitmap is set.
        Glide.with(context!!)
            .asBitmap()
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .apply(ImageOptions().override(resize, resize).placeholder(placeholder).centerCrop())
            .into(imageView!!)
    }

    override fun loadPlaceholderThumbnail(
        context: Context?,
        resize: Int,
        placeholder: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        Glide.with(context!!)
            .asBitmap()
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .apply(ImageOptions().override(resize, resize).placeholder(placeholder).centerCrop())
            .into(imageView!!)
    }

    override fun loadBitmap(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        // Unlike the placeholder loaders, fitCenter keeps the whole image inside resizeX by
        // resizeY without cropping, and the request runs at high priority.
        Glide.with(context!!)
            .asBitmap()
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .apply(ImageOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter())
            .into(imageView!!)
    }

    override fun loadImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        // Without asBitmap, Glide loads a Drawable, so an animated GIF can play here, while
        // loadBitmap always yields a still bitmap.
        Glide.with(context!!)
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .apply(ImageOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter())
            .into(imageView!!)
    }
}
