package app.hub

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import app.config.ImageLoadConfig
import app.engine.ImageLoader
import app.options.ImageOptions
import com.bumptech.glide.qj
import com.bumptech.glide.zb

class GlideImageLoader : ImageLoader {

    /**
     * Always true, so callers may use the placeholder loading methods.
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
        // Context and imageView must be non-null; the !! throws otherwise. The resize is square,
        // using the single resize value for both sides.
        qj.uph(context!!)
            .mfi()
            .sjr(uri)
            .frf(ImageLoadConfig.CACHE_STRATEGY)
            .ngq(ImageOptions().resize(resize, resize).placeholder(placeholder).forThumbnail())
            .p(imageView!!)
    }

    /**
     * This runs the same chain as loadWithPlaceholder, so both methods load the image the same
     * way.
     */
    override fun loadPlaceholderThumbnail(
        context: Context?,
        resize: Int,
        placeholder: Drawable?,
        imageView: ImageView?,
        uri: Uri?
    ) {
        qj.uph(context!!)
            .mfi()
            .sjr(uri)
            .frf(ImageLoadConfig.CACHE_STRATEGY)
            .ngq(ImageOptions().resize(resize, resize).placeholder(placeholder).forThumbnail())
            .p(imageView!!)
    }

    /**
     * Unlike loadImage, this chain calls bdf before the URI is set. Width and height are set
     * separately and the request has HIGH priority.
     */
    override fun loadBitmap(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        qj.uph(context!!)
            .bdf()
            .sjr(uri)
            .frf(ImageLoadConfig.CACHE_STRATEGY)
            .ngq(ImageOptions().resize(resizeX, resizeY).priority(zb.HIGH).forFullImage())
            .p(imageView!!)
    }

    override fun loadImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        qj.uph(context!!)
            .sjr(uri)
            .frf(ImageLoadConfig.CACHE_STRATEGY)
            .ngq(ImageOptions().resize(resizeX, resizeY).priority(zb.HIGH).forFullImage())
            .p(imageView!!)
    }
}
