/*
 * Reads an image file's pixel dimensions through a bounds-only decode, without loading its pixels.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size

object ImageSizes {
    private val impl = ImageSizeDecoder()

    @JvmStatic
    fun sizeOf(localImagePath: String?): Size? {
        return impl.decodeSize(localImagePath)
    }


    class ImageSizeDecoder {
        fun decodeSize(localImagePath: String?): Size? {
            // A null or empty path returns null without touching the file system.
            if (localImagePath.isNullOrEmpty()) return null
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inPreferredConfig = Bitmap.Config.RGB_565
            BitmapFactory.decodeFile(localImagePath, options)
            // When the file cannot be decoded, BitmapFactory sets outWidth and outHeight to -1, so
            // the result is Size(-1, -1), not null.
            return Size(options.outWidth, options.outHeight)
        }
    }
}
