package app.engine

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

/** The media picker's image engine: thumbnails with a placeholder, and full images. */
interface ImageLoader {
    fun supportsPlaceholder(): Boolean
    fun loadWithPlaceholder(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView?, uri: Uri?)
    fun loadPlaceholderThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView?, uri: Uri?)
    fun loadBitmap(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?)
    fun loadImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?)
}
